/*
 * A FrameLayout that runs a registered callback once it is attached to a window, and reports its
 * tag to MainActivity when it is detached. RNSuperPlayerViewManager sets both the tag and the
 * callback right after creating it.
 */
package com.galnevik.tcks.modules.superPlayer;

import android.content.Context;
import android.widget.FrameLayout;

import com.galnevik.tcks.MainActivity;

public class CustomView extends FrameLayout {

    private OnAttachedCallback mOnAttachedCallback;

    public CustomView(Context context) {
        super(context);
    }

    public void setOnAttachedCallback(OnAttachedCallback onAttachedCallback) {
        mOnAttachedCallback = onAttachedCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mOnAttachedCallback != null) {
            // Posting defers the callback to a later turn of the UI thread's queue, after
            // attachment finishes, so window-position reads see an attached view.
            post(new Runnable() {
                @Override
                public void run() {
                    mOnAttachedCallback.onAttached();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MainActivity.sMainActivity.onPlayerViewDestroy((String) getTag());
    }
}
