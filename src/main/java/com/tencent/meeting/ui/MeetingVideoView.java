/*
 * One video tile that stacks two full-size video views in a FrameLayout, remote playback under
 * local preview, and turns touches into single- and double-tap callbacks. setPlaying and
 * setSelfView decide which of the two views is visible. The tile also carries a user id for its
 * owner. detach removes the tile from its parent while remembering that parent, and refreshParent
 * later re-adds it or removes it according to the need-attach flag.
 */
package com.tencent.meeting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 视频画面：远端画面和本地预览，单击/双击回调
 */
public class MeetingVideoView extends FrameLayout {
    private TXCloudVideoView mPlayVideoView;
    /**
     * Added second, so it draws over the playback view when both are visible.
     */
    private TXCloudVideoView mLocalPreviewView;
    private Listener mListener;
    private GestureDetector mGestureDetector;
    /**
     * Only stored and returned; the view's own logic never reads it.
     */
    private String mMeetingUserId;
    private boolean mSelfView;
    /**
     * Read only by refreshParent.
     */
    private boolean mNeedAttach;
    private boolean mPlaying;
    /**
     * The last parent that detach removed this view from. It is kept after the view is re-added,
     * and a later detach overwrites it.
     */
    private ViewGroup mViewParent;

    public MeetingVideoView(Context context) {
        this(context, null);
    }

    public MeetingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayVideoView = new TXCloudVideoView(context);
        mLocalPreviewView = new TXCloudVideoView(context);
        addView(mPlayVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mLocalPreviewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is required, or the detector drops the rest of the
                // gesture and no tap callback fires.
                return true;
            }

            // Fires only once no second tap follows, so a double tap yields onDoubleClick alone,
            // with no single click before it.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleClick(MeetingVideoView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onDoubleClick(MeetingVideoView.this);
                }
                return true;
            }
        });
        // Starts with playback hidden; the preview is hidden too, because mSelfView is still
        // false.
        setPlaying(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the detector. Its true from onDown makes this view claim the whole
        // gesture.
        return mGestureDetector.onTouchEvent(event);
    }

    public TXCloudVideoView getPlayVideoView() {
        return mPlayVideoView;
    }

    public TXCloudVideoView getLocalPreviewView() {
        return mLocalPreviewView;
    }

    // 自己的画面始终显示本地预览
    public void setSelfView(boolean selfView) {
        mSelfView = selfView;
        // Reapplies visibility with the current playing state so the new flag takes effect at
        // once.
        setPlaying(mPlaying);
    }

    public String getMeetingUserId() {
        return mMeetingUserId;
    }

    public void setMeetingUserId(String meetingUserId) {
        mMeetingUserId = meetingUserId;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setNeedAttach(boolean needAttach) {
        mNeedAttach = needAttach;
    }

    // 需要显示时放回原来的父布局，否则移出
    public void refreshParent() {
        // With attach off, the view is removed. With attach on, it is re-added only when it has no
        // parent and detach saved one, and it goes to the end of that parent rather than its old
        // index.
        if (!mNeedAttach) {
            detach();
        } else if (getParent() == null && mViewParent != null) {
            mViewParent.addView(this);
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void setPlaying(boolean playing) {
        mPlaying = playing;
        // Playing shows both views. When not playing, a self view shows only the local preview and
        // other views show nothing.
        mPlayVideoView.setVisibility(playing ? VISIBLE : GONE);
        mLocalPreviewView.setVisibility(playing || mSelfView ? VISIBLE : GONE);
    }

    public void setPlayingWithoutSetVisible(boolean playing) {
        // Changes the flag without touching visibility; the next setPlaying or setSelfView call
        // applies it.
        mPlaying = playing;
    }

    public ViewParent getViewParent() {
        // Falls back to the saved parent while detached. It is null if the view was never attached
        // and detach never saved a parent.
        return getParent() != null ? getParent() : mViewParent;
    }

    public void detach() {
        // Does nothing when there is no parent, and then keeps the previously saved parent.
        if (getParent() instanceof ViewGroup) {
            mViewParent = (ViewGroup) getParent();
            mViewParent.removeView(this);
        }
    }

    public interface Listener {
        void onSingleClick(View view);

        void onDoubleClick(View view);
    }
}
