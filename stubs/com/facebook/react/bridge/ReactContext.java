// Stand-in for React Native's ReactContext; contexts over the same application share one state, and its event list is the JS side's stand-in.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Pair;

import com.facebook.react.uimanager.ViewManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ReactContext extends ContextWrapper {

    private static final Map<Context, WeakReference<ReactContext>> sRoots = new WeakHashMap<>();

    final ReactContext mRoot;

    final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();

    final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();

    private final List<Pair<String, Object>> mEvents = new ArrayList<>();

    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
        Context app = base.getApplicationContext();
        WeakReference<ReactContext> root = sRoots.get(app);
        // Unlike React Native, every context over one application shares the state of that
        // application's first context while it lives.
        mRoot = root != null && root.get() != null ? root.get() : this;
        if (mRoot == this) {
            sRoots.put(app, new WeakReference<>(this));
        }
    }

    public Activity getCurrentActivity() {
        return mRoot.mCurrentActivity;
    }

    public void onHostResume(Activity activity) {
        mRoot.mCurrentActivity = activity;
    }

    public void onHostPause() {
        mRoot.mCurrentActivity = null;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Only emit is recorded, into the shared list, and nothing reaches a JS engine as
                // it would in React Native.
                if (method.getName().equals("emit")) {
                    mRoot.mEvents.add(new Pair<String, Object>((String) args[0], args[1]));
                }
                return null;
            }
        }));
    }

    public NativeModule getNativeModule(String moduleName) {
        return mRoot.mNativeModules.get(moduleName);
    }

    public ViewManager getViewManager(String name) {
        return mRoot.mViewManagers.get(name);
    }

    /**
     * React Native has no such accessor.
     */
    public List<Pair<String, Object>> getEmittedEvents() {
        return mRoot.mEvents;
    }
}
