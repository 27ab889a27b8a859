/*
 * A React Native module named RNSuperPlayer that forwards playback commands from JavaScript to
 * MainActivity.sMainActivity. play, resume and pause each act through that static activity rather
 * than on any view's own state, so they are not tied to a particular player view.
 */
package com.galnevik.tcks.modules.superPlayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.galnevik.tcks.MainActivity;

public class RNSuperPlayerModule extends ReactContextBaseJavaModule{

    public RNSuperPlayerModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void play(String url, String index, Promise promise) {
        // The index arrives from JS as a string. A non-numeric value rejects the promise.
        try {
            // Integer.parseInt also throws for values outside the int range, such as "3000000000",
            // and playVideo runs only after parsing succeeds.
            MainActivity.sMainActivity.playVideo(url,Integer.parseInt(index));
            promise.resolve("");
        } catch (NumberFormatException e) {
            promise.reject("play", e.getMessage());
        }
    }
    @ReactMethod
    public void resetPlayer() {
    }

    @ReactMethod
    public void resume(){
        // Neither resume nor pause takes a promise, so JavaScript gets no completion signal or
        // error.
        MainActivity.sMainActivity.getPlayer().onResume();
    }

    @ReactMethod
    public void pause(){
        MainActivity.sMainActivity.getPlayer().onPause();
    }

    @NonNull
    @Override
    public String getName() {
        return "RNSuperPlayer";
    }
}
