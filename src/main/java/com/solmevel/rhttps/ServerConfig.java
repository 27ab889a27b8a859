/*
 * Static settings read by the networking code: server addresses, HTTP timeouts, a token field and
 * a transport quality level.
 */
package com.solmevel.rhttps;

/**
 * 会务服务器请求基本配置
 */

public class ServerConfig {
    public static String token="";
    public static final   String BASE_URL = "https://test.meeting-server.example/";
    public static final  String URL = "https://app.meeting-server.example/";
    public static final  String TEST_URL = "https://test.meeting-server.example/";
    public static final int HTTP_WRITE_TIMEOUT = 20;
    public static final int HTTP_READ_TIMEOUT = 20;
    public static final int  MQ_QIS = 2;  //多点传输质量   0:最多发送一次  1：至少发送一次  2：恰好发送一次；
    /**
     * Defaults to false, so ApiRetrofit uses URL unless this is set before its service is created.
     */
    public static boolean _DEV;
    private static final boolean isTest = true;
}
