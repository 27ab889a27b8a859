/*
 * Runs the meeting screen's popups and dialogs against the fake meeting server held by the
 * AppTestSupport rule. Each test opens MeetingMainActivity as the host or as a listener and taps
 * the same views a user would. It then waits for the server's copy of meeting "1" to change, since
 * the requests run off the main thread. Screen text that depends on a later refresh is read only
 * after poll has moved the main looper on. The helpers find the newest popup or dialog and force a
 * RecyclerView to lay out so its rows can be reached.
 */
package com.solmevel.views;

import static com.galnevik.tcks.AppTestSupport.HOST_TOKEN;
import static com.galnevik.tcks.AppTestSupport.LISTENER_TOKEN;
import static com.galnevik.tcks.AppTestSupport.idle;
import static com.galnevik.tcks.AppTestSupport.latestToast;
import static com.galnevik.tcks.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevik.tcks.AppTestSupport;
import com.galnevik.tcks.R;
import com.solmevel.adapter.MeetingIconAdapter;
import com.solmevel.rhttps.ApiInterface;
import com.solmevel.rhttps.ApiRetrofit;
import com.solmevel.rhttps.ServiceApi;
import com.solmevel.rhttps.bean.Attendance;
import com.solmevel.rhttps.bean.MeetingData;
import com.squareup.picasso.Picasso;
import com.tencent.meeting.ui.MeetingMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MeetingPopupsTest {
    @Rule
    public final AppTestSupport mApp = new AppTestSupport();
    private MeetingMainActivity mMeeting;

    private void click(int id) {
        mMeeting.findViewById(id).performClick();
    }

    /**
     * Robolectric tracks popups shown in the application and this returns the newest, so a call
     * right after a tap sees the window that tap opened.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A RecyclerView only creates holders for positions it has laid out, so the list is measured
     * and laid out at 1080 by 4000 pixels first; otherwise findViewHolderForAdapterPosition
     * returns null for the row.
     */
    private static View row(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View list, int position, int id) {
        row(list, position).findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the server's own record of meeting "1", not the screen, so a test can check that an
     * action reached the server.
     */
    private MeetingData host() {
        return mApp.server.getMeeting("1");
    }

    private boolean isMember(String id) {
        for (Attendance a : host().config.partaker) {
            if (a.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the main looper's clock three seconds ahead so messages delayed by up to that long
     * run, then idles for anything they post.
     */
    private static void poll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idle();
    }

    @Test
    public void membersPopupShowsRolesAndTheHostPanelChangesTheServer() throws IOException {
        mMeeting = mApp.openMeeting(HOST_TOKEN);
        click(R.id.img_member);
        View content = popup().getContentView();
        View list = content.findViewById(R.id.rv_user_list);
        assertEquals("与会人员 (2/4)", text(content, R.id.tv_member_num));
        assertEquals("张三(自己)(主讲)", text(row(list, 0), R.id.tv_user_name));

        // The note action on the third row asks the server to text that member, whose id is "3".
        tap(list, 2, R.id.layout_note);
        waitFor(() -> "已向王五发送短信通知".equals(latestToast()));
        assertEquals(Collections.singletonList("3"), mApp.server.getSmsNotices());

        // A row's control layout opens only after its more button is tapped.
        tap(list, 1, R.id.layout_more);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.control_layout).getVisibility());
        tap(list, 1, R.id.setSecond);
        waitFor(() -> host().secondary != null && host().secondary.id.equals("2"));
        // The row label changes only after a refresh, hence poll before reading it.
        poll();
        assertEquals("李四(主答)", text(row(list, 1), R.id.tv_user_name));
        tap(list, 1, R.id.cancelSecond);
        waitFor(() -> host().secondary == null);

        tap(list, 1, R.id.setProtagonist);
        waitFor(() -> host().protagonist.id.equals("2"));
        poll();
        assertEquals("李四(主讲)", text(row(list, 1), R.id.tv_user_name));
        tap(list, 1, R.id.cancelProtagonist);
        waitFor(() -> host().protagonist.id.equals("1"));

        tap(list, 1, R.id.leaveGo);
        waitFor(() -> !isMember("2"));
        // Another member posts an ongoing update; after the refresh the header counts one member
        // fewer and the row now at position 1 has its controls closed again.
        mApp.post("token-wangwu", "ongoing", "{\"id\":\"1001\"}");
        poll();
        assertEquals("与会人员 (2/3)", text(content, R.id.tv_member_num));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.control_layout).getVisibility());
        tap(list, 1, R.id.layout_more);
        tap(list, 1, R.id.setHost);
        waitFor(() -> host().host.id.equals("3"));
    }

    @Test
    public void addUserChecksThePhoneThenTheUserJoins() throws Exception {
        mMeeting = mApp.openMeeting(HOST_TOKEN);
        click(R.id.img_member);
        View content = popup().getContentView();
        content.findViewById(R.id.btn_add_user).performClick();
        Dialog add = dialog();
        EditText phone = add.findViewById(R.id.edit_phone);
        // Ten digits fail the phone check on the device: a toast appears and the dialog stays
        // open.
        phone.setText("1380000005");
        add.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("请输入正确的手机号", latestToast());
        assertTrue(add.isShowing());

        // Eleven digits pass; the dialog closes once the server has added member "5", who appears
        // as the fifth row after a refresh.
        phone.setText("13800000005");
        add.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> !add.isShowing());
        assertTrue(isMember("5"));
        poll();
        assertEquals("与会人员 (2/5)", text(content, R.id.tv_member_num));
        assertEquals("孙七", text(row(content.findViewById(R.id.rv_user_list), 4), R.id.tv_user_name));

        // Another server answers with code 11 and no data.
        MockWebServer noReply = new MockWebServer();
        noReply.enqueue(new MockResponse().setBody("{\"code\":11}"));
        // ApiRetrofit keeps its service in a static field, so reflection points later calls at the
        // second server.
        Field service = ApiRetrofit.class.getDeclaredField("apiService");
        service.setAccessible(true);
        service.set(null, ServiceApi.getInstance().getRetrofit(noReply.url("/").toString()).create(ApiInterface.class));
        content.findViewById(R.id.btn_add_user).performClick();
        Dialog again = dialog();
        ((EditText) again.findViewById(R.id.edit_phone)).setText("13800000004");
        again.findViewById(R.id.btn_ok).performClick();
        // Even with no data in the reply, the add dialog still closes.
        waitFor(() -> !again.isShowing());
        noReply.shutdown();
    }

    @Test
    public void galleryAvatarControlWindowChangesTheServer() throws InterruptedException {
        mMeeting = mApp.openMeeting(HOST_TOKEN);
        View gallery = mMeeting.findViewById(R.id.recycleView);
        // A row rebound to a member without an avatar drops the load of the one it showed before.
        MeetingIconAdapter adapter = (MeetingIconAdapter) ((RecyclerView) gallery).getAdapter();
        MeetingIconAdapter.ViewHolder holder = (MeetingIconAdapter.ViewHolder) ((RecyclerView) gallery).getChildViewHolder(row(gallery, 1));
        Attendance lisi = adapter.getItem(1);
        lisi.avatar = "android.resource://" + mMeeting.getPackageName() + "/" + R.mipmap.zoom_arror_down;
        idle();
        adapter.onBindViewHolder(holder, 1);
        idle();
        // Waits for Picasso's snapshot to report a decoded bitmap, failing after ten seconds; the
        // sleep is the loop step.
        for (long end = System.currentTimeMillis() + 10000; Picasso.get().getSnapshot().originalBitmapCount == 0; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        // The loaded avatar waits on the main looper while the row is rebound.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            // The clock moves on in 50 ms steps until the decoded image has been posted to the
            // main looper.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Rebinding to position 2 while that result is waiting must still leave a BitmapDrawable
        // in the icon.
        adapter.onBindViewHolder(holder, 2);
        idle();
        assertEquals(BitmapDrawable.class, ((ImageView) holder.itemView.findViewById(R.id.meeting_icon)).getDrawable().getClass());
        // The avatar is cleared and the row rebound so the later taps work on a member with no
        // avatar.
        lisi.avatar = "";
        adapter.onBindViewHolder(holder, 1);
        // Tapping an avatar opens a control popup for that member, with the same actions as the
        // member list.
        tap(gallery, 1, R.id.meeting_icon);
        assertEquals("李四", text(popup().getContentView(), R.id.tv_user_name));
        popup().getContentView().findViewById(R.id.setSecond).performClick();
        waitFor(() -> host().secondary != null && host().secondary.id.equals("2"));
        poll();
        assertEquals(View.VISIBLE, gallery.getVisibility());
        tap(gallery, 1, R.id.meeting_icon);
        popup().getContentView().findViewById(R.id.setProtagonist).performClick();
        waitFor(() -> host().protagonist.id.equals("2"));
        tap(gallery, 1, R.id.meeting_icon);
        popup().getContentView().findViewById(R.id.leaveGo).performClick();
        waitFor(() -> !isMember("2"));
        // No refresh runs after the leave, so the member at gallery position 2 is made host, which
        // the server records as id "3".
        tap(gallery, 2, R.id.meeting_icon);
        assertEquals("王五", text(popup().getContentView(), R.id.tv_user_name));
        popup().getContentView().findViewById(R.id.setHost).performClick();
        waitFor(() -> host().host.id.equals("3"));
    }

    @Test
    public void documentsListDeleteAndAddOwnFiles() {
        mMeeting = mApp.openMeeting(HOST_TOKEN);
        click(R.id.img_document);
        // The documents popup appears only after a request, so the test waits until that window
        // type is the newest and showing.
        waitFor(() -> popup() instanceof DocumentPopupWindow && popup().isShowing());
        View list = popup().getContentView().findViewById(R.id.rv_document_list);
        // The count sits in the activity's window, not in the popup.
        assertEquals("资料 (2)", text(mMeeting.getWindow().getDecorView(), R.id.tv_doument_num));
        assertEquals("季度工作计划.pdf", text(row(list, 0), R.id.tv_document_title));
        // The first row's delete icon removes it on the server and from the adapter, which leaves
        // the second document first.
        tap(list, 0, R.id.img_note);
        waitFor(() -> host().config.res.size() == 1);
        waitFor(() -> ((RecyclerView) list).getAdapter().getItemCount() == 1);
        assertEquals("市场调研报告.pdf", text(row(list, 0), R.id.tv_document_title));

        popup().getContentView().findViewById(R.id.btn_add_file).performClick();
        waitFor(() -> popup() instanceof MySelfDocumentPopupWindow);
        View mine = popup().getContentView();
        View confirm = mine.findViewById(R.id.confirm_buttom);
        // Confirming with nothing selected only shows a toast.
        confirm.performClick();
        assertEquals("请选择要添加的文件", latestToast());
        View own = mine.findViewById(R.id.rv_user_list);
        assertEquals(3, ((RecyclerView) own).getAdapter().getItemCount());
        // Rows 1 and 2 of the three own files are selected, so confirming raises the meeting to
        // three documents.
        tap(own, 1, R.id.view_item);
        tap(own, 2, R.id.view_item);
        confirm.performClick();
        waitFor(() -> host().config.res.size() == 3);
        waitFor(() -> "资料 (3)".equals(text(mMeeting.getWindow().getDecorView(), R.id.tv_doument_num)));
    }

    @Test
    public void talkRequestsAreSetOrIgnoredAndTheBadgeFollows() throws IOException {
        mMeeting = mApp.openMeeting(HOST_TOKEN);
        click(R.id.img_request_talk);
        // With no requests, the button only shows a toast.
        waitFor(() -> "暂无请求".equals(latestToast()));
        // Three members ask to speak; after a refresh the badge shows 3.
        for (String token : new String[]{LISTENER_TOKEN, "token-wangwu", "token-zhaoliu"}) {
            mApp.post(token, "requestTalk", "{\"meeting_id\":\"1001\"}");
        }
        poll();
        TextView badge = mMeeting.findViewById(R.id.tv_talk_num);
        assertEquals("3", badge.getText().toString());

        int[] actions = {R.id.setProtagonist, R.id.setSecond, R.id.ignore};
        String[] names = {"李四", "王五", "赵六"};
        for (int i = 0; i < 3; i++) {
            // left is the number of requests still open after this round: 2, then 1, then 0, when
            // the badge is hidden. It is declared inside the loop so the waitFor lambda can
            // capture it.
            int left = 2 - i;
            click(R.id.img_request_talk);
            waitFor(() -> dialog() instanceof SpeckSetDialog && dialog().isShowing());
            Dialog speak = dialog();
            View list = speak.findViewById(R.id.recycler_view);
            assertEquals(names[i], text(row(list, 0), R.id.tv_name_speake_dialog_item));
            // In the first round the action is tried before any row is checked, and it only shows
            // a toast.
            if (i == 0) {
                speak.findViewById(R.id.setProtagonist).performClick();
                assertEquals("请选择设置对象", latestToast());
            }
            tap(list, 0, R.id.iv_check_speake_dilog_item);
            // The rounds apply presenter, then secondary, then ignore to whoever is first in the
            // list; after the loop, members "2" and "3" hold the first two roles.
            speak.findViewById(actions[i]).performClick();
            waitFor(() -> host().config.request_talk_sum == left);
            poll();
            assertEquals(left == 0 ? View.GONE : View.VISIBLE, badge.getVisibility());
            if (left > 0) {
                assertEquals(String.valueOf(left), badge.getText().toString());
            }
        }
        assertEquals("2", host().protagonist.id);
        assertEquals("3", host().secondary.id);

        // With the server stopped, the request fails with a toast and the newest dialog, from the
        // last round, does not show again.
        mApp.server.stop();
        click(R.id.img_request_talk);
        waitFor(() -> "请求失败".equals(latestToast()));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void moreButtonAsksToSpeakThenEndsSpeaking() throws IOException {
        mMeeting = mApp.openMeeting(LISTENER_TOKEN);
        // For a listener, the more button first asks to speak; confirming raises the server's
        // request count to 1.
        click(R.id.view_more);
        dialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> host().config.request_talk_sum == 1);

        // Once the host makes this listener presenter, the same button offers to end speaking
        // instead, and confirming returns the presenter role to member "1".
        mApp.post(HOST_TOKEN, "setProtagonist", "{\"user_id\":\"2\",\"meeting_id\":\"1001\"}");
        poll();
        click(R.id.view_more);
        assertEquals("您确定结束发言", text(dialog().getWindow().getDecorView(), R.id.tv_txt));
        dialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> host().protagonist.id.equals("1"));

        boolean[] cancelled = new boolean[1];
        // A ConfirmDialog built directly shows the given ok label, and its cancel button calls
        // onClickCancel and dismisses it.
        ConfirmDialog confirm = new ConfirmDialog(mMeeting, false, "您确定结束发言", "不了", "结束", new ConfirmDialog.OnDialogLitener() {
            @Override
            public void onClickOk() {
            }

            @Override
            public void onClickCancel() {
                cancelled[0] = true;
            }
        });
        confirm.show();
        assertEquals("结束", text(confirm.getWindow().getDecorView(), R.id.btn_ok));
        confirm.findViewById(R.id.btn_cancle).performClick();
        assertTrue(cancelled[0] && !confirm.isShowing());
    }

    @Test
    public void moreButtonEndsTheMeetingForTheHost() {
        mMeeting = mApp.openMeeting(HOST_TOKEN);
        // For the host, the more button ends the meeting: the server records the end and the
        // activity finishes.
        click(R.id.view_more);
        dialog().findViewById(R.id.btn_ok).performClick();
        waitFor(mMeeting::isFinishing);
        assertTrue(mApp.server.isEnded());
    }
}
