package com.galnevik.tcks;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.solmevel.rhttps.ApiRetrofit;
import com.solmevel.rhttps.ServerConfig;
import com.solmevel.server.MeetingServer;
import com.squareup.picasso.PicassoProvider;
import com.tencent.meeting.StartMeetingActivity;
import com.tencent.meeting.model.TRTCMeeting;
import com.tencent.meeting.ui.MeetingMainActivity;
import com.galnevik.tcks.modules.meeting.MeetingRoomModule;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the app and the meeting server replacement the way the program joins them, and waits for
 * the replies that land on the main looper.
 */
public class AppTestSupport extends ExternalResource {
    public static final String MEETING_ID = "1001";
    public static final String HOST_TOKEN = "token-zhangsan";
    public static final String LISTENER_TOKEN = "token-lisi";

    public MeetingServer server;
    public ActivityController<MainActivity> main;

    /** Starts the server, points the app at it through the proxy setting and launches MainActivity. */
    public AppTestSupport start() {
        server = new MeetingServer(0);
        server.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("javax.net.ssl.trustStore", MeetingServer.TRUST_STORE.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", MeetingServer.TRUST_STORE_PASSWORD);
        TRTCMeeting.reset();
        // Requests run where they are made, so a reply is on the main looper once the call returns.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        ApiRetrofit.getInstance().getService();
        // A device creates the manifest's providers before the app starts; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return this;
    }

    @Override
    protected void before() {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        RxJavaHooks.reset();
        server.stop();
    }

    public ReactContext react() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    /** MeetingRoom.enter as JS calls it; returns the intent that starts StartMeetingActivity. */
    public Intent enter(String meetingId, String token) {
        ((MeetingRoomModule) react().getNativeModule("MeetingRoom")).enter(meetingId, token, 1, new NoPromise());
        return shadowOf(main.get()).getNextStartedActivity();
    }

    /** Enters the meeting through StartMeetingActivity and opens the meeting screen. */
    public MeetingMainActivity openMeeting(String token) {
        return openMeeting(MEETING_ID, token);
    }

    /** Null when StartMeetingActivity closes without opening the meeting. */
    public MeetingMainActivity openMeeting(String meetingId, String token) {
        StartMeetingActivity start = Robolectric.buildActivity(StartMeetingActivity.class, enter(meetingId, token)).setup().get();
        waitFor(start::isFinishing);
        Intent intent = shadowOf(start).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        MeetingMainActivity meeting = Robolectric.buildActivity(MeetingMainActivity.class, intent).setup().get();
        idle();
        return meeting;
    }

    /** A second client: another member's request straight to the server; it must succeed. */
    public void post(String token, String route, String json) throws IOException {
        Request request = new Request.Builder().url(ServerConfig.URL + "api/meeting.Index/" + route)
                .header("token", token).post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String reply = response.body().string();
            if (!reply.contains("\"code\":1")) {
                throw new AssertionError(route + ": " + reply);
            }
        }
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what is posted to the main looper, replies included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** utilcodex shows a custom-view toast; this reads its text. */
    public static String latestToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null) {
            return text;
        }
        return findText(ShadowToast.getLatestToast().getView());
    }

    private static String findText(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    public static class NoPromise implements Promise {
        public Object value;
        public boolean resolved;

        @Override
        public void resolve(Object value) {
            this.value = value;
            resolved = true;
        }

        @Override
        public void reject(String code, String message) {
            throw new AssertionError(message);
        }
    }
}
