/*
 * Runs ServiceApi's request wrappers against a local MockWebServer to show how each kind of reply
 * reaches an ApiCallBack. A test queues a canned reply and builds a call from an ApiInterface
 * whose Retrofit points at that server. It passes the call to baseRequest or baseJsonRequest and
 * waits for onCompleted, which every case here reaches. Reply only records what it was given, so
 * the assertions read which callback fired, the value, the network flag and the message.
 */
package com.solmevel.rhttps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnevik.tcks.AppTestSupport;
import com.solmevel.rhttps.listener.ApiCallBack;
import com.solmevel.rhttps.request.ReqMeetingRequest;
import com.solmevel.rhttps.response.ReqMeetingResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class ServiceApiTest {
    private final MockWebServer mServer = new MockWebServer();
    private ApiInterface mApi;

    /**
     * A fresh server starts before each test and its root URL becomes the Retrofit base, so calls
     * reach only that server; tearDown shuts it down.
     */
    @Before
    public void setUp() throws Exception {
        mServer.start();
        mApi = ServiceApi.getInstance().getRetrofit(mServer.url("/").toString()).create(ApiInterface.class);
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    private Reply<ReqMeetingResponse> request(String tag, MockResponse response) {
        // The reply must be queued before the call is made, since MockWebServer answers requests
        // in the order replies were queued.
        mServer.enqueue(response);
        Reply<ReqMeetingResponse> reply = new Reply<>();
        ServiceApi.getInstance().baseRequest(tag, mApi.requestMeeting(new ReqMeetingRequest()), reply);
        // Waiting on onCompleted, not on success or failure, lets the 1100 case, which calls
        // neither, still return.
        AppTestSupport.waitFor(() -> reply.mCompleted);
        return reply;
    }

    private Reply<ReqMeetingResponse> request(String body) {
        return request("test", new MockResponse().setBody(body));
    }

    @Test
    public void networkFailuresSayTryAgain() {
        // A 500 status and a connection dropped before any reply both count as network failures
        // with the same message.
        for (MockResponse response : new MockResponse[]{new MockResponse().setResponseCode(500),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)}) {
            Reply<ReqMeetingResponse> reply = request("test", response);
            assertTrue(reply.mFailed);
            assertTrue(reply.mNetEx);
            assertEquals("网络异常，请再试一次", reply.mMessage);
        }
    }

    @Test
    public void unreadableDataSaysParsingFailed() {
        // A success code whose data is a string instead of the expected object fails as a parse
        // error, not a network one.
        Reply<ReqMeetingResponse> reply = request("{\"code\":1,\"data\":\"会议\"}");
        assertTrue(reply.mFailed);
        assertFalse(reply.mNetEx);
        assertEquals("服务器数据解析失败", reply.mMessage);
    }

    @Test
    public void serverCodesChooseTheCallback() {
        // Code 1100 reaches neither onSucceed nor onFail; 11 succeeds with a null value; 10001
        // succeeds with the parsed response; 0 fails and passes on the server's message.
        Reply<ReqMeetingResponse> reply = request("{\"code\":1100,\"message\":\"登录已失效\"}");
        assertFalse(reply.mSucceeded || reply.mFailed);
        reply = request("{\"code\":11,\"message\":\"无\"}");
        assertTrue(reply.mSucceeded);
        assertNull(reply.mValue);
        reply = request("{\"code\":10001,\"message\":\"会议已结束\"}");
        assertEquals(10001, reply.mValue.getCode());
        reply = request("{\"code\":0,\"message\":\"会议不存在\"}");
        assertTrue(reply.mFailed);
        assertFalse(reply.mNetEx);
        assertEquals("会议不存在", reply.mMessage);
    }

    @Test
    public void jsonTagKeepsTheReplyAndTheTokenIsSent() throws Exception {
        // The static token must go out as the token header; takeRequest returns the request the
        // server recorded.
        ServerConfig.token = "token-zhangsan";
        // With the tag "json", the success value carries the raw body text in its message field.
        Reply<ReqMeetingResponse> reply = request("json", new MockResponse().setBody("{\"code\":1,\"message\":\"获取成功\"}"));
        assertEquals("{\"code\":1,\"message\":\"获取成功\"}", reply.mValue.getMessage());
        assertEquals("token-zhangsan", mServer.takeRequest().getHeader("token"));
    }

    @Test
    public void jsonBodyRequestChecksTheCodeAndHandsOnTheBody() throws Exception {
        for (String body : new String[]{"{\"code\":1100,\"message\":\"登录已失效\"}", "{\"code\":1,\"message\":\"获取成功\"}"}) {
            Reply<ResponseBody> reply = new Reply<>();
            // Observable.just supplies a ready-made body, so no server is involved; 1100 fails and
            // any other body is passed on untouched.
            ServiceApi.getInstance().baseJsonRequest("json",
                    Observable.just(ResponseBody.create(MediaType.get("application/json"), body)), reply);
            AppTestSupport.waitFor(() -> reply.mCompleted);
            assertEquals(body.contains("1100"), reply.mFailed);
            if (!reply.mFailed) {
                // string() consumes the body, so it is read only once.
                assertEquals(body, reply.mValue.string());
            }
        }
    }

    /**
     * Its flags are only ever set, never reset, so each request gets its own Reply.
     */
    private static class Reply<T> implements ApiCallBack<T> {
        T mValue;
        boolean mSucceeded, mFailed, mNetEx, mCompleted;
        String mMessage;

        @Override
        public void onSucceed(T response) {
            mSucceeded = true;
            mValue = response;
        }

        @Override
        public void onFail(Throwable e, boolean isNetEx, String message) {
            mFailed = true;
            mNetEx = isNetEx;
            mMessage = message;
        }

        @Override
        public void onCompleted() {
            mCompleted = true;
        }
    }
}
