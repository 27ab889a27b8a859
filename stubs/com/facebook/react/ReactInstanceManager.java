// Stand-in for React Native's ReactInstanceManager: one context holding every package's modules and view managers.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {

    private final ReactApplicationContext mReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(application);
        mReactContext.registerPackages(packages);
    }

    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }
}
