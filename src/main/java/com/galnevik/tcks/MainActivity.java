/*
 * Hosts the React Native root component and owns one shared SuperPlayerView, which is added to the
 * window hidden and at zero size. Callers reach the activity through the static sMainActivity.
 * They then call showPlayer to size and reveal the player under a tag, setPlayerPosition to move
 * it to window coordinates, and onPlayerViewDestroy with that same tag to reset and hide it. Only
 * the tag most recently passed to showPlayer can hide the player.
 */
package com.galnevik.tcks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactActivity;
import com.tencent.liteav.demo.play.SuperPlayerView;

/**
 * 只有一个播放器，显示在当前 RNSuperPlayer 视图之上
 */
public class MainActivity extends ReactActivity {

    /**
     * Set in onCreate and not cleared here, so it refers to the most recently created instance.
     */
    public static MainActivity sMainActivity;

    /**
     * 1：进入过会议，不允许视频播放
     */
    public static int sIsPause = 0;

    /**
     * Created in onCreate; every method below assumes onCreate has already run.
     */
    private SuperPlayerView mPlayer;

    /**
     * 当前显示播放器的视图的 tag
     */
    private String mPlayerTag;

    @Override
    protected String getMainComponentName() {
        // Must match the component name that the JavaScript bundle registers.
        return "tcks";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sMainActivity = this;
        mPlayer = new SuperPlayerView(this);
        mPlayer.setVisibility(View.GONE);
        // Zero width and height plus GONE keep the player invisible until showPlayer.
        // addContentView gives it the layout params that showPlayer later edits.
        addContentView(mPlayer, new FrameLayout.LayoutParams(0, 0));
    }

    public SuperPlayerView getPlayer() {
        return mPlayer;
    }

    public void playVideo(String url, int index) {
        mPlayer.play(url);
    }

    public void showPlayer(String title, String tag, int width, int height, SuperPlayerView.OnSuperPlayerViewCallback callback) {
        // Only a later onPlayerViewDestroy with this same tag can hide the player. A second
        // showPlayer call takes the player over from the first tag.
        mPlayerTag = tag;
        mPlayer.setTitle(title);
        mPlayer.setPlayerViewCallback(callback);
        // Reuses the params object set in onCreate and assigns it back, which applies the new
        // size.
        ViewGroup.LayoutParams params = mPlayer.getLayoutParams();
        params.width = width;
        params.height = height;
        mPlayer.setLayoutParams(params);
        mPlayer.setVisibility(View.VISIBLE);
    }

    /**
     * x、y 为视图在窗口中的坐标
     */
    public void setPlayerPosition(int x, int y) {
        // Subtracts the parent's window offset so the position becomes relative to the parent. For
        // example, with the parent at (0, 80) and x, y = (20, 300), the player lands at (20, 220).
        int[] parent = new int[2];
        ((View) mPlayer.getParent()).getLocationInWindow(parent);
        mPlayer.setX(x - parent[0]);
        mPlayer.setY(y - parent[1]);
    }

    public void onPlayerViewDestroy(String tag) {
        // A tag that no longer owns the player is ignored. TextUtils.equals also matches two
        // nulls, so a null tag resets the player while no tag is recorded.
        if (TextUtils.equals(tag, mPlayerTag)) {
            mPlayer.resetPlayer();
            mPlayer.setVisibility(View.GONE);
            mPlayerTag = null;
        }
    }
}
