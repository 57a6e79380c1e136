// Stand-in for React Native's ReactContext: a Context that reaches the native modules, the JS modules,
// the JS and UI queue threads, the current activity and the activity event listeners.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private CatalystInstance mCatalystInstance;
    private volatile Activity mCurrentActivity;
    private final List<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstance catalystInstance) {
        mCatalystInstance = catalystInstance;
    }

    public CatalystInstance getCatalystInstance() {
        return mCatalystInstance;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return mCatalystInstance.getNativeModule(nativeModuleInterface);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return mCatalystInstance.getJSModule(jsInterface);
    }

    public void runOnJSQueueThread(Runnable runnable) {
        mCatalystInstance.runOnJSQueueThread(runnable);
    }

    public void runOnUiQueueThread(Runnable runnable) {
        UiThreadUtil.runOnUiThread(runnable);
    }

    public JavaScriptContextHolder getJavaScriptContextHolder() {
        // The handle is the instance's identity hash, not a native JS runtime pointer as in React
        // Native.
        return new JavaScriptContextHolder(System.identityHashCode(mCatalystInstance));
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    public List<ActivityEventListener> getActivityEventListeners() {
        return mActivityEventListeners;
    }
}
