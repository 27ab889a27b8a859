/*
 * Robolectric tests of the app's start path, each run with a fresh app and meeting server from the
 * AppTestSupport rule. They check that launching registers the native modules and the player view
 * manager. They check that MeetingRoom.enter starts StartMeetingActivity with the room, token and
 * dev flag and then reports a meeting status. They check that a successful meeting request opens
 * the meeting screen with the user's room and identity.
 */
package com.galnevik.tcks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galnevik.tcks.modules.meeting.MeetingRoomModule;
import com.tencent.meeting.StartMeetingActivity;
import com.tencent.meeting.ui.MeetingMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The rule starts the server and MainActivity before each test and stops them afterwards.
     */
    @Rule
    public final AppTestSupport mApp = new AppTestSupport();

    @Test
    public void launchRegistersTheModules() {
        // Compared by reference: onCreate must have stored this very activity.
        assertTrue(MainActivity.sMainActivity == mApp.main.get());
        // Each name JavaScript uses must resolve to a registered module.
        for (String name : new String[]{"MeetingRoom", "TCAgent", "RNSuperPlayer", "RCTWeChat"}) {
            assertNotNull(name, mApp.react().getNativeModule(name));
        }
        assertNotNull(mApp.react().getViewManager("RNSuperPlayer"));
    }

    @Test
    public void enterStartsTheMeetingAndMarksThePause() {
        // A static field, so it is set back to 0 before enter.
        MainActivity.sIsPause = 0;
        AppTestSupport.NoPromise entered = new AppTestSupport.NoPromise();
        MeetingRoomModule module = (MeetingRoomModule) mApp.react().getNativeModule("MeetingRoom");
        // The third argument 1 is expected to come through as isDev true; the later call with 0
        // expects false.
        module.enter("1001", "token-lisi", 1, entered);
        // Robolectric records started activities instead of launching them, so the intent can be
        // read here.
        Intent intent = org.robolectric.Shadows.shadowOf(mApp.main.get()).getNextStartedActivity();
        assertEquals(StartMeetingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("roomId"));
        assertEquals("token-lisi", intent.getStringExtra("userToken"));
        assertTrue(intent.getBooleanExtra("isDev", false));
        // enter must resolve its promise; NoPromise fails the test if it is rejected.
        assertTrue(entered.resolved);
        AppTestSupport.NoPromise status = new AppTestSupport.NoPromise();
        module.getMeetingStatus(status);
        // After enter, getMeetingStatus is expected to resolve with 1.
        assertEquals(1, status.value);

        module.enter("1001", "token-lisi", 0, new AppTestSupport.NoPromise());
        // Using true as the default makes this check fail if the extra is missing.
        assertFalse(org.robolectric.Shadows.shadowOf(mApp.main.get()).getNextStartedActivity().getBooleanExtra("isDev", true));
    }

    @Test
    public void startMeetingOpensTheMeetingScreen() {
        // Runs the full path: enter, then StartMeetingActivity's request to the local server, then
        // MeetingMainActivity built from the intent it started.
        MeetingMainActivity meeting = mApp.openMeeting(AppTestSupport.LISTENER_TOKEN);
        Intent intent = meeting.getIntent();
        // Room, user id and name must match the data the server holds for this token. The user id
        // is the numeric user key passed as text.
        assertEquals(7001, intent.getIntExtra(MeetingMainActivity.KEY_ROOM_ID, 0));
        assertEquals("8002", intent.getStringExtra(MeetingMainActivity.KEY_USER_ID));
        assertEquals("李四", intent.getStringExtra(MeetingMainActivity.KEY_USER_NAME));
    }
}
