/*
 * Runs the app once in Robolectric and prints what a user would see. It starts the app with its
 * meeting server and enters the meeting given by system properties. It then asks the MeetingRoom
 * module for its status. Finally it prints the meeting screen's visible texts, or the activity
 * left on top plus the latest toast, and stops everything.
 */
package com.galnevik.tcks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnevik.tcks.modules.meeting.MeetingRoomModule;
import com.tencent.meeting.ui.MeetingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the app in Robolectric, the meeting server replacement, and the
 * JavaScript side's part: MeetingRoom.enter(meeting, token, 1). Not part of the test suite.
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dmeeting=1001] [-Dtoken=token-zhangsan]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // start launches the server and MainActivity and routes HTTPS traffic to the server's
        // local port.
        AppTestSupport app = new AppTestSupport().start();
        // System properties override the defaults, matching the -Dmeeting and -Dtoken options in
        // the command above.
        String meeting = System.getProperty("meeting", AppTestSupport.MEETING_ID);
        String token = System.getProperty("token", AppTestSupport.HOST_TOKEN);
        System.out.println("meeting server on 127.0.0.1:" + app.server.getPort());
        System.out.println("on top: " + app.main.get().getClass().getName());
        System.out.println("JS: MeetingRoom.enter(" + meeting + ", " + token + ", 1)");
        // Null when the meeting request failed and StartMeetingActivity closed without opening the
        // screen.
        MeetingMainActivity screen = app.openMeeting(meeting, token);
        // Captures the value getMeetingStatus resolves with; a rejection throws instead.
        AppTestSupport.NoPromise status = new AppTestSupport.NoPromise();
        ((MeetingRoomModule) app.react().getNativeModule("MeetingRoom")).getMeetingStatus(status);
        System.out.println("JS: MeetingRoom.getMeetingStatus() -> " + status.value);
        // On failure MainActivity is still on top, and the error appears only as a toast.
        if (screen == null) {
            System.out.println("on top: " + app.main.get().getClass().getName() + "; toast: " + AppTestSupport.latestToast());
        } else {
            System.out.println("on top: " + screen.getClass().getName());
            // Walks the whole window, starting from the decor view.
            printTexts(screen.getWindow().getDecorView());
            screen.finish();
        }
        app.stop();
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so the walk stops at it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Prints only non-empty texts, each indented by two spaces, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
