// Stand-in for the Tencent SuperPlayer video player view: keeps title, url and state, decodes nothing.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SuperPlayerView extends FrameLayout {

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    private final TextView mTitleView;

    private final TextView mSmallReturnButton;

    private OnSuperPlayerViewCallback mCallback;

    private String mTitle;

    private String mUrl;

    private boolean mPlaying;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleView = new TextView(context);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mSmallReturnButton = new TextView(context);
        mSmallReturnButton.setText("返回");
        mSmallReturnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickSmallReturnBtn();
                }
            }
        });
        addView(mSmallReturnButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mCallback = callback;
    }

    public void setTitle(String title) {
        mTitle = title;
        mTitleView.setText(title);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Only stores the url and sets the flag, unlike the real player, which starts playing the
     * video.
     */
    public void play(String url) {
        mUrl = url;
        mPlaying = true;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void onResume() {
        mPlaying = mUrl != null;
    }

    public void onPause() {
        mPlaying = false;
    }

    public void resetPlayer() {
        mUrl = null;
        setTitle(null);
        mPlaying = false;
    }

    public View getSmallReturnButton() {
        return mSmallReturnButton;
    }
}
