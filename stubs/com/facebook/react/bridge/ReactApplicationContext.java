// Stand-in for React Native's ReactApplicationContext.
package com.facebook.react.bridge;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context);
    }

    /**
     * Not in React Native; it fills the shared root's maps by name, so for a duplicate name the
     * last one wins.
     */
    public void registerPackages(List<ReactPackage> packages) {
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(this)) {
                mRoot.mNativeModules.put(module.getName(), module);
            }
            for (ViewManager viewManager : reactPackage.createViewManagers(this)) {
                mRoot.mViewManagers.put(viewManager.getName(), viewManager);
            }
        }
    }
}
