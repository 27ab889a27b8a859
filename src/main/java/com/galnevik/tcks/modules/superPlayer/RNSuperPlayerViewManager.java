/*
 * Creates CustomView instances for a React Native view named RNSuperPlayer. Once a view is
 * attached to a window, it asks MainActivity to show a player with the title and size from props,
 * then passes on the view's window position. Props are stored on the manager, not the view, and
 * each view it creates shares them, so attach time reads the latest values set for any view. A
 * press of the player's small return button reaches JavaScript as the RNSuperPlayerBack event.
 */
package com.galnevik.tcks.modules.superPlayer;

import android.graphics.Point;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.galnevik.tcks.MainActivity;

public class RNSuperPlayerViewManager extends SimpleViewManager {

    /**
     * Pixel width computed by setWidth; it stays 0 until the width prop is set.
     */
    private int mWidth;

    private int mHeight;

    private String mTitle;

    /**
     * Context of the most recently created view, used to emit events to JavaScript.
     */
    private ThemedReactContext mThemedReactContext;

    /**
     * Pre-incremented when a view is created, so the first view's tag ends in 1 and the second's
     * in 2.
     */
    private int mViewCount;

    @NonNull
    @Override
    protected View createViewInstance(@NonNull ThemedReactContext reactContext) {
        mThemedReactContext = reactContext;

        CustomView view = new CustomView(reactContext);
        // The tag keys this view's player in MainActivity. It is built from a count of the views
        // this manager created.
        view.setTag("SuperPayer" + (++mViewCount));
        view.setOnAttachedCallback(new OnAttachedCallback() {
            @Override
            public void onAttached() {
                // Reads mTitle, mWidth and mHeight at attach time rather than at creation, so prop
                // values applied before attaching are the ones passed.
                MainActivity.sMainActivity.showPlayer(mTitle, (String) view.getTag(), mWidth, mHeight, new SuperPlayerView.OnSuperPlayerViewCallback() {
                    @Override
                    public void onStartFullScreenPlay() {

                    }

                    @Override
                    public void onStopFullScreenPlay() {

                    }

                    @Override
                    public void onClickFloatCloseBtn() {

                    }

                    @Override
                    public void onClickSmallReturnBtn() {
                        // Emits with no payload through the context saved by the latest
                        // createViewInstance call.
                        mThemedReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("RNSuperPlayerBack", null);
                    }

                    @Override
                    public void onStartFloatWindowPlay() {

                    }
                });
                // getLocationInWindow puts x in index 0 and y in index 1, relative to the window
                // rather than the screen.
                int[] location = new int[2];
                view.getLocationInWindow(location);
                MainActivity.sMainActivity.setPlayerPosition(location[0], location[1]);
            }
        });
        return view;
    }

    @Override
    public String getName() {
        return "RNSuperPlayer";
    }

    @ReactProp(name = "width")
    public void setWidth(View view, float width) {
        Point size = new Point();
        MainActivity.sMainActivity.getWindowManager().getDefaultDisplay().getRealSize(size);
        // Scales against the display's real width in pixels; for example, 187.5 on a
        // 1080-pixel-wide display gives (int)(1080 * 0.5) = 540, and the cast truncates.
        mWidth = (int) (size.x * (width / 375f));
    }

    @ReactProp(name = "height")
    public void setHeight(View view, float height) {
        Point size = new Point();
        MainActivity.sMainActivity.getWindowManager().getDefaultDisplay().getRealSize(size);
        // Height is also scaled against the display's width, so on that display a height of 375
        // gives 1080.
        mHeight = (int) (size.x * (height / 375f));
    }

    @ReactProp(name = "title")
    public void setTitle(View view, String title) {
        mTitle = title;
    }
}
