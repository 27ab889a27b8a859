/*
 * Builds two OkHttp interceptors: one logs every request and reply under the tag Http, and the
 * other adds the token header to each request.
 */
package com.solmevel.rhttps;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 请求日志与公共请求头
 */
public class InterceptorUtil {

    public static HttpLoggingInterceptor LogInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("Http", message);
            }
        });
        // BODY level logs headers and bodies of each call.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    public static Interceptor HeaderInterceptor() {
        // ServerConfig.token is read on every request, so a token set after this interceptor was
        // built is still sent.
        return chain -> chain.proceed(chain.request().newBuilder()
                .header("token", ServerConfig.token)
                .build());
    }
}
