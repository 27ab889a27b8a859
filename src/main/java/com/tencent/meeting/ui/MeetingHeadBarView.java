/*
 * Builds a horizontal top bar in code from four white, padded text items: speaker toggle, camera
 * switch, a title that fills the remaining width, and exit. Clicks go to a single HeadBarCallback
 * set by the owner, and do nothing until it is set. The owner pushes state back in through
 * setTitle and updateVoiceStatus.
 */
package com.tencent.meeting.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmevel.units.DimenUtils;

/**
 * 会议顶部栏：扬声器、切换摄像头、标题、退出
 */
public class MeetingHeadBarView extends LinearLayout {
    /**
     * Kept so updateVoiceStatus can change its label.
     */
    private TextView mSpeakerTv;
    private TextView mTitleTv;
    private HeadBarCallback mHeadBarCallback;

    public MeetingHeadBarView(Context context) {
        this(context, null);
    }

    public MeetingHeadBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Weight 0 keeps the item at its text width.
        mSpeakerTv = addText("扬声器", 0);
        mSpeakerTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is checked at click time, so it can be set or replaced after
                // construction.
                if (mHeadBarCallback != null) {
                    mHeadBarCallback.onHeadSetClick();
                }
            }
        });
        addText("切换摄像头", 0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeadBarCallback != null) {
                    mHeadBarCallback.onSwitchCameraClick();
                }
            }
        });
        // Weight 1 with zero width lets the title take all space the three other items leave free,
        // which pushes exit to the right end.
        mTitleTv = addText("", 1);
        addText("退出", 0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHeadBarCallback != null) {
                    mHeadBarCallback.onExitClick();
                }
            }
        });
    }

    /**
     * Children are added in call order, which fixes their left-to-right order. Weight 0 gives
     * wrap_content width; any other weight uses width 0 so LinearLayout shares the spare space by
     * weight.
     */
    private TextView addText(String text, int weight) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        // 10 dp of padding on every side, converted to pixels for each item.
        int pad = DimenUtils.dp2pxInt(10);
        tv.setPadding(pad, pad, pad, pad);
        addView(tv, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setHeadBarCallback(HeadBarCallback headBarCallback) {
        mHeadBarCallback = headBarCallback;
    }

    public void updateVoiceStatus(boolean isUseSpeaker) {
        // Shows the current output: true gives the speaker label, false the earpiece label.
        mSpeakerTv.setText(isUseSpeaker ? "扬声器" : "听筒");
    }

    /**
     * Implemented by the bar's owner; each method matches one clickable item.
     */
    public interface HeadBarCallback {
        void onHeadSetClick();

        void onSwitchCameraClick();

        void onExitClick();
    }
}
