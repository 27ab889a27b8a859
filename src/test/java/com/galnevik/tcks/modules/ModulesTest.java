/*
 * Tests the app's React Native modules and player view manager inside the running app provided by
 * the AppTestSupport rule. The analytics module must pass page and event calls on to TCAgent's
 * recorded list and expose channel and device constants. The player module drives the one
 * SuperPlayerView owned by MainActivity. The view test attaches a CustomView and checks that this
 * shared player is sized, titled and placed over it, then released when the view leaves. The last
 * test opens the meeting entry screen for an unknown meeting.
 */
package com.galnevik.tcks.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertArrayEquals;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.galnevik.tcks.AppTestSupport;
import com.galnevik.tcks.MainActivity;
import com.galnevik.tcks.MainApplication;
import com.galnevik.tcks.modules.superPlayer.CustomView;
import com.galnevik.tcks.modules.superPlayer.RNSuperPlayerModule;
import com.galnevik.tcks.modules.superPlayer.RNSuperPlayerViewManager;
import com.galnevik.tcks.modules.tcAgent.TCAgentModule;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.meeting.StartMeetingActivity;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    @Rule
    public final AppTestSupport mApp = new AppTestSupport();

    @Test
    public void tcAgentReachesTheAnalytics() {
        // The device_id constant comes from ANDROID_ID, so a known value is stored first and
        // checked at the end.
        Settings.Secure.putString(mApp.main.get().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
        TCAgentModule agent = (TCAgentModule) mApp.react().getNativeModule("TCAgent");
        // TCAgent keeps one shared record list; clearing it drops calls made during start-up, so
        // the three calls below make up the whole list, in call order.
        TCAgent.getRecords().clear();
        agent.onPageStart("home");
        agent.onPageEnd("home");
        agent.onEvent("play", "video");
        assertEquals(Arrays.asList("onPageStart:home", "onPageEnd:home", "onEvent:play:video"), TCAgent.getRecords());
        Map<String, Object> constants = agent.getConstants();
        assertEquals(MainApplication.TD_CHANNEL, constants.get("channel"));
        assertEquals("dev-42", constants.get("device_id"));
    }

    @Test
    public void playerModulePlaysInTheMainPlayer() {
        RNSuperPlayerModule module = (RNSuperPlayerModule) mApp.react().getNativeModule("RNSuperPlayer");
        SuperPlayerView player = MainActivity.sMainActivity.getPlayer();
        AppTestSupport.NoPromise played = new AppTestSupport.NoPromise();
        // With "0" as the second argument the call resolves, which the helper promise records in
        // its resolved flag.
        module.play("http://v.example/a.mp4", "0", played);
        assertTrue(played.resolved);
        assertEquals("http://v.example/a.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        module.pause();
        assertFalse(player.isPlaying());
        module.resume();
        assertTrue(player.isPlaying());
        String[] rejected = new String[1];
        // With "first" as the second argument, play rejects with code "play" instead of resolving,
        // and the player keeps the earlier URL.
        module.play("http://v.example/b.mp4", "first", new Promise() {
            @Override
            public void resolve(Object value) {
                throw new AssertionError();
            }

            @Override
            public void reject(String code, String message) {
                rejected[0] = code;
            }
        });
        assertEquals("play", rejected[0]);
        assertEquals("http://v.example/a.mp4", player.getUrl());
    }

    /**
     * The qualifiers give a 360dp-wide screen at xxhdpi, three pixels per dp, so the window is
     * 1080 pixels wide; 540 and 607 are the pixel sizes the manager must derive from the 187.5 and
     * 211 props on that screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void playerViewShowsThePlayerOverItUntilDetached() {
        MainActivity main = mApp.main.get();
        RNSuperPlayerViewManager manager = (RNSuperPlayerViewManager) mApp.react().getViewManager("RNSuperPlayer");
        View view = manager.createView(new ThemedReactContext((ReactApplicationContext) mApp.react(), main));
        assertTrue(view instanceof CustomView);
        manager.setWidth(view, 187.5f);
        manager.setHeight(view, 211f);
        manager.setTitle(view, "课程");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 80);
        params.leftMargin = 30;
        params.topMargin = 200;
        ViewGroup content = main.findViewById(android.R.id.content);
        // Idling after the attach lets attachment and layout work run before the player is
        // inspected.
        content.addView(view, params);
        AppTestSupport.idle();

        SuperPlayerView player = main.getPlayer();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(540, player.getLayoutParams().width);
        assertEquals(607, player.getLayoutParams().height);
        assertEquals("课程", player.getTitle());
        int[] at = new int[2];
        int[] expected = new int[2];
        // The player must sit at the same window coordinates as the view, which is placed by
        // margins of 30 and 200 inside the content frame.
        view.getLocationInWindow(expected);
        player.getLocationInWindow(at);
        assertArrayEquals(expected, at);

        // The small player's back button sends RNSuperPlayerBack through the React context, so the
        // newest recorded event is checked.
        player.getSmallReturnButton().performClick();
        assertEquals("RNSuperPlayerBack", mApp.react().getEmittedEvents().get(mApp.react().getEmittedEvents().size() - 1).first);

        // A URL is played first so that clearing it on detach can be seen.
        player.play("http://v.example/a.mp4");
        CustomView other = new CustomView(main);
        // Adding and removing a different CustomView, even one tagged "SuperPayer0", must leave
        // the player shown; only detaching the view that placed it hides it and clears its URL and
        // title.
        other.setTag("SuperPayer0");
        content.addView(other);
        content.removeView(other);
        assertEquals(View.VISIBLE, player.getVisibility());
        content.removeView(view);
        assertEquals(View.GONE, player.getVisibility());
        assertNull(player.getUrl());
        assertNull(player.getTitle());
    }

    @Test
    public void unknownMeetingShowsTheMessageAndCloses() {
        // The intent asks for meeting 9999 with the host token; the screen must show the expected
        // toast and finish, and waitFor polls until it does.
        StartMeetingActivity start = Robolectric.buildActivity(StartMeetingActivity.class,
                mApp.enter("9999", AppTestSupport.HOST_TOKEN)).setup().get();
        AppTestSupport.waitFor(start::isFinishing);
        assertEquals("会议不存在", AppTestSupport.latestToast());
    }
}
