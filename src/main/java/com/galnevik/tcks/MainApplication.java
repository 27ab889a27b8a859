/*
 * Application that builds the React Native host used by the activity and keeps a static reference
 * to itself, set in onCreate.
 */
package com.galnevik.tcks;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.theweflex.react.WeChatPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Assigned in onCreate, which runs before any activity is created.
     */
    public static MainApplication sApp;

    /**
     * 统计渠道
     */
    public static final String TD_CHANNEL = "default";

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, the JavaScript bundle is loaded from the app rather than
            // from a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // The app's own package plus the WeChatPackage library together make up the native
            // modules JavaScript can call.
            return Arrays.asList(new AppReactPackage(), new WeChatPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
    }
}
