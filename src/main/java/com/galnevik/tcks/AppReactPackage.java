/*
 * Supplies React Native with the app's own native modules and its one view manager.
 * MainApplication's host lists this package, and React Native calls both factory methods while it
 * builds its context.
 */
package com.galnevik.tcks;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.galnevik.tcks.modules.meeting.MeetingRoomModule;
import com.galnevik.tcks.modules.superPlayer.RNSuperPlayerModule;
import com.galnevik.tcks.modules.superPlayer.RNSuperPlayerViewManager;
import com.galnevik.tcks.modules.tcAgent.TCAgentModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 注册应用自己的原生模块与视图
 */
public class AppReactPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // Three modules are built around the same context. The tests look them up by the names
        // MeetingRoom, TCAgent and RNSuperPlayer.
        return Arrays.<NativeModule>asList(new TCAgentModule(reactContext), new MeetingRoomModule(reactContext),
                new RNSuperPlayerModule(reactContext));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // Only the player view manager is registered, so this package adds one view type to the
        // JavaScript side.
        return Collections.<ViewManager>singletonList(new RNSuperPlayerViewManager());
    }
}
