/*
 * A React Native module named TCAgent that forwards page and event tracking calls from JavaScript
 * to the TCAgent analytics library, passing the current activity as context. It also gives
 * JavaScript two constants, the channel from MainApplication and the device id.
 */
package com.galnevik.tcks.modules.tcAgent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;
import com.tendcloud.tenddata.TCAgent;
import com.galnevik.tcks.MainApplication;

import java.util.Map;

public class TCAgentModule extends ReactContextBaseJavaModule {

    public TCAgentModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void onPageStart(String pageName) {
        TCAgent.onPageStart(getCurrentActivity(), pageName);
    }

    @ReactMethod
    public void onPageEnd(String pageName) {
        TCAgent.onPageEnd(getCurrentActivity(), pageName);
    }

    @ReactMethod
    public void onEvent(String eventId, String eventLabel) {
        TCAgent.onEvent(getCurrentActivity(), eventId, eventLabel);
    }
    @ReactMethod
    public void getDeviceId() {
        TCAgent.getDeviceId(MainApplication.sApp);
    }

    @NonNull
    @Override
    public Map<String, Object> getConstants() {
        // MapBuilder.newHashMap returns an ordinary mutable HashMap.
        Map<String, Object> constants = MapBuilder.newHashMap();
        constants.put("channel", MainApplication.TD_CHANNEL);
        // The device id is read with whatever activity is current when React Native asks for the
        // constants.
        constants.put("device_id", TCAgent.getDeviceId(getCurrentActivity()));
        return constants;
    }

    @NonNull
    @Override
    public String getName() {
        return "TCAgent";
    }
}
