/*
 * Robolectric tests that open MeetingMainActivity for a user token through the AppTestSupport
 * rule, then act on it through view clicks, named requests posted with another token, or the
 * TRTCMeetingDelegate taken from the shared TRTCMeeting. Results are read back from views,
 * dialogs, the latest toast, the activity's private member map and the state the shared
 * TRTCMeeting reports. Changes that come from posted requests only show after the activity's timed
 * poll, so those tests advance the main looper's clock through poll or idleFor before asserting.
 * The helpers find views by their exact text and join the activity's event list into one
 * '|'-separated string so a whole sequence can be compared at once.
 */
package com.tencent.meeting.ui;

import static com.galnevik.tcks.AppTestSupport.HOST_TOKEN;
import static com.galnevik.tcks.AppTestSupport.LISTENER_TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevik.tcks.AppTestSupport;
import com.galnevik.tcks.R;
import com.solmevel.MeetingManager;
import com.tencent.meeting.model.TRTCMeeting;
import com.tencent.meeting.model.TRTCMeetingDelegate;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MeetingMainActivityTest {
    @Rule
    public final AppTestSupport mApp = new AppTestSupport();

    /**
     * With the host token the room 7001 must exist and be joined, the head bar must show its
     * number, and the first member tile must be the user's own. tv_more must carry the end-meeting
     * label and the request-talk icon must be visible. The remote view registered for user 8001
     * must be video_one's play view.
     */
    @Test
    public void hostCreatesTheRoomWithHostControls() {
        MeetingMainActivity a = mApp.openMeeting(HOST_TOKEN);
        assertTrue(TRTCMeeting.hasRoom(7001));
        assertEquals(7001, trtc().getRoomId());
        assertNotNull(find(a.findViewById(R.id.view_meeting_head_bar), "7001"));
        assertNotNull(find(((RecyclerView) a.findViewById(R.id.recycleView)).getChildAt(0), "张三(自己)"));
        assertEquals("结束会议", text(a, R.id.tv_more));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_request_talk).getVisibility());
        assertEquals("张三进入房间", lines(a));
        assertSame(((MeetingVideoView) a.findViewById(R.id.video_one)).getPlayVideoView(), trtc().getRemoteViews().get("8001"));
    }

    /**
     * The listener joins the same room but gets the request-to-speak label and an invisible talk
     * icon.
     */
    @Test
    public void listenerEntersAndCannotOpenMicOrCamera() {
        MeetingMainActivity a = mApp.openMeeting(LISTENER_TOKEN);
        assertEquals(7001, trtc().getRoomId());
        assertNotNull(find(a.findViewById(R.id.view_meeting_head_bar), "7001"));
        assertNotNull(find(((RecyclerView) a.findViewById(R.id.recycleView)).getChildAt(0), "李四(自己)"));
        assertEquals("请求发言", text(a, R.id.tv_more));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.img_request_talk).getVisibility());
        assertEquals("李四进入房间", lines(a));
        // The dialog is checked after each click, so the audio and video buttons must each raise
        // the not-presenter dialog on their own, and neither may turn its device on.
        for (int id : new int[]{R.id.layout_audio, R.id.layout_video}) {
            a.findViewById(id).performClick();
            assertNotNull(find(dialog(), "您不是当前主讲或主答，无法开启"));
        }
        assertFalse(trtc().isMicOn() || trtc().isCameraOn());
    }

    /**
     * The listener here is user 2, so after the host makes user 2 presenter and adds a file, a
     * phone invite and a third user's talk request, one poll must bring the end-talk label, 5
     * members, 3 files and a visible badge of 1.
     */
    @Test
    public void pollFollowsCountsBadgeAndRoleChange() throws Exception {
        MeetingMainActivity a = mApp.openMeeting(LISTENER_TOKEN);
        mApp.post(HOST_TOKEN, "setProtagonist", "{\"meeting_id\":\"1001\",\"user_id\":\"2\"}");
        mApp.post(HOST_TOKEN, "addMeetingFile", "{\"meeting_id\":1001,\"user_document_id\":102}");
        mApp.post(HOST_TOKEN, "addUserPhone", "{\"meeting_id\":\"1001\",\"phone\":\"13800000005\"}");
        mApp.post("token-wangwu", "requestTalk", "{\"meeting_id\":\"1001\"}");
        poll(() -> "结束发言".equals(text(a, R.id.tv_more)));
        assertEquals("与会 (5)", text(a, R.id.tv_member_num));
        assertEquals("资料 (3)", text(a, R.id.tv_doument_num));
        assertEquals("1", text(a, R.id.tv_talk_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_talk_num).getVisibility());
        assertNotNull(find(dialog(), "您是主讲，是否开启摄像头和麦克风"));
        assertNotNull(find(dialog(), "开启"));
        // Accepting the presenter dialog must switch on both camera and mic.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(trtc().isCameraOn() && trtc().isMicOn());
        // Ignoring user 3's request empties the talk list, and cancelling role type 1 takes the
        // presenter role from the listener, so the label, both devices and the badge must all
        // revert.
        mApp.post(HOST_TOKEN, "ignoreTalk", "{\"meeting_id\":\"1001\",\"user_id\":\"3\"}");
        mApp.post(HOST_TOKEN, "cancelRole", "{\"meeting_id\":1001,\"role_type\":1}");
        poll(() -> "请求发言".equals(text(a, R.id.tv_more)));
        assertFalse(trtc().isCameraOn() || trtc().isMicOn());
        poll(() -> a.findViewById(R.id.tv_talk_num).getVisibility() == View.GONE);
    }

    /**
     * A leave request for user 2 must close the listener's screen with its own toast and reset the
     * TRTC room id to 0.
     */
    @Test
    public void askedToLeaveOrMeetingEndedClosesTheScreen() throws Exception {
        MeetingMainActivity a = mApp.openMeeting(LISTENER_TOKEN);
        mApp.post(HOST_TOKEN, "leave", "{\"meeting_id\":\"1001\",\"user_id\":\"2\"}");
        poll(a::isFinishing);
        assertEquals("您被请离会议", AppTestSupport.latestToast());
        assertEquals(0, trtc().getRoomId());
        // A second user opens a fresh screen, and ending the meeting must close it with a
        // different toast.
        MeetingMainActivity b = mApp.openMeeting("token-wangwu");
        mApp.post(HOST_TOKEN, "end", "{\"meeting_id\":\"1001\"}");
        poll(b::isFinishing);
        assertEquals("主持人结束了会议", AppTestSupport.latestToast());
    }

    /**
     * The host toggles mic and camera directly with no dialog. The first pair of clicks turns both
     * on and binds video_one's local preview, and the second pair turns both off.
     */
    @Test
    public void protagonistTogglesMicAndCamera() {
        MeetingMainActivity a = mApp.openMeeting(HOST_TOKEN);
        View audio = a.findViewById(R.id.layout_audio), video = a.findViewById(R.id.layout_video);
        audio.performClick();
        video.performClick();
        assertTrue(trtc().isMicOn() && trtc().isCameraOn() && a.findViewById(R.id.tv_audio).isSelected());
        assertSame(((MeetingVideoView) a.findViewById(R.id.video_one)).getLocalPreviewView(), trtc().getLocalPreviewView());
        audio.performClick();
        video.performClick();
        assertFalse(trtc().isMicOn() || trtc().isCameraOn() || a.findViewById(R.id.tv_video).isSelected());
    }

    /**
     * The speaker and camera buttons change to earpiece and rear camera, and local audio must stay
     * unmuted.
     */
    @Test
    public void exitAndBackConfirmThenDestroyOrLeave() {
        MeetingMainActivity host = mApp.openMeeting(HOST_TOKEN);
        View bar = host.findViewById(R.id.view_meeting_head_bar);
        find(bar, "扬声器").performClick();
        find(bar, "切换摄像头").performClick();
        assertNotNull(find(bar, "听筒"));
        assertFalse(trtc().isUseSpeaker() || trtc().isFrontCamera() || trtc().isLocalAudioMuted());
        // The host's exit asks a host-specific question and then destroys room 7001.
        find(bar, "退出").performClick();
        confirm("您是主持人，确定退出会议？");
        assertTrue(host.isFinishing());
        assertFalse(TRTCMeeting.hasRoom(7001));
        MeetingMainActivity listener = mApp.openMeeting(LISTENER_TOKEN);
        // A listener's back press asks a plainer question and only leaves, so the room id drops to
        // 0 while room 7001 still exists.
        listener.onBackPressed();
        confirm("确认退出会议?");
        assertTrue(listener.isFinishing());
        assertEquals(0, trtc().getRoomId());
        assertTrue(TRTCMeeting.hasRoom(7001));
    }

    /**
     * Delegate callbacks are called directly. An entering user must get join status 2 and a member
     * entry. The quality values Excellent and Vbad must be stored as 3 and 1 for the local and
     * remote user. A leaving user must add a leave line and drop out of the map.
     */
    @Test
    public void roomEventsUpdateLinesMembersAndTiles() throws Exception {
        MeetingMainActivity a = mApp.openMeeting(LISTENER_TOKEN);
        TRTCMeetingDelegate cloud = trtc().getDelegate();
        cloud.onUserEnterRoom("8003");
        assertEquals(2, MeetingManager.getInstance().getMember(8003).meeting_join_status);
        assertTrue(members(a).containsKey("8003"));
        cloud.onNetworkQuality(quality("8002", TRTCCloudDef.TRTC_QUALITY_Excellent),
                Collections.singletonList(quality("8003", TRTCCloudDef.TRTC_QUALITY_Vbad)));
        assertEquals(3, members(a).get("8002").getQuality());
        assertEquals(1, members(a).get("8003").getQuality());
        cloud.onUserLeaveRoom("8003");
        assertEquals("李四进入房间|王五进入房间|王五 离开房间", lines(a));
        assertFalse(members(a).containsKey("8003"));
        MeetingVideoView one = a.findViewById(R.id.video_one);
        cloud.onUserVideoAvailable("8001", false);
        assertFalse(one.isPlaying());
        cloud.onUserVideoAvailable("8001", true);
        assertTrue(one.isPlaying());
        assertSame(one.getPlayVideoView(), trtc().getRemoteViews().get("8001"));
        // The invited user's enter event must not add a line while the member count is still
        // reaching 5; the line may appear only after one more second of looper time.
        mApp.post(HOST_TOKEN, "addUserPhone", "{\"meeting_id\":\"1001\",\"phone\":\"13800000005\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cloud.onUserEnterRoom("8005");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> text(a, R.id.tv_member_num).equals("与会 (5)"));
        assertFalse(lines(a).contains("孙七"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(lines(a).endsWith("|孙七进入房间"));
    }

    /**
     * Error -1308 only toasts, and a destroy event for room 7002 is ignored. A destroy event for
     * 7001 closes the screen, and error -100 closes a new screen with a toast built from the code
     * and the message.
     */
    @Test
    public void errorsAndRoomDestroyCloseTheScreenByCase() {
        MeetingMainActivity a = mApp.openMeeting(LISTENER_TOKEN);
        TRTCMeetingDelegate cloud = trtc().getDelegate();
        cloud.onError(-1308, "录屏失败");
        cloud.onRoomDestroy("7002");
        assertFalse(a.isFinishing());
        assertEquals("启动录屏失败", AppTestSupport.latestToast());
        cloud.onRoomDestroy("7001");
        assertTrue(a.isFinishing());
        MeetingMainActivity b = mApp.openMeeting(LISTENER_TOKEN);
        trtc().getDelegate().onError(-100, "网络断开");
        assertTrue(b.isFinishing());
        assertEquals("出现错误[-100]:网络断开", AppTestSupport.latestToast());
    }

    /**
     * Gives the one shared TRTCMeeting that the assertions read. The tests pass null as its
     * context.
     */
    private static TRTCMeeting trtc() {
        return TRTCMeeting.sharedInstance(null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Items are joined with '|', so an empty list gives "" and two items give "a|b".
     */
    private static String lines(Activity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.view_dynamic_info)).getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            b.append(i == 0 ? "" : "|").append(adapter.getItem(i));
        }
        return b.toString();
    }

    /**
     * Searches depth-first for the first TextView whose whole text equals text, and returns null
     * when none matches. Buttons match as well, because Button extends TextView.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Because the instanceof test sits in the loop condition, a leaf view ends the search at
        // once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * This throws a NullPointerException if no dialog has been shown yet, because getLatestDialog
     * then returns null.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * The cast fails unless the latest dialog is an androidx AlertDialog. The looper is idled
     * after the click so that work posted by the button, such as finishing, runs before the caller
     * asserts.
     */
    private static void confirm(String title) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog(), title));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TRTCCloudDef.TRTCQuality quality(String userId, int value) {
        TRTCCloudDef.TRTCQuality q = new TRTCCloudDef.TRTCQuality();
        q.userId = userId;
        q.quality = value;
        return q;
    }

    /**
     * The field is read by reflection, so renaming mStringMemberEntityMap makes these tests throw
     * NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, MemberEntity> members(MeetingMainActivity a) throws Exception {
        Field f = MeetingMainActivity.class.getDeclaredField("mStringMemberEntityMap");
        f.setAccessible(true);
        return (Map<String, MemberEntity>) f.get(a);
    }

    /** Advances the 3 s poll timer until the replies satisfy done. */
    private static void poll(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each advance, so one that is already true returns at
        // once. Otherwise each turn moves the looper clock 3 s and sleeps 50 ms of real time, and
        // the test fails once 10 s of wall time have passed.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(50);
        }
    }
}
