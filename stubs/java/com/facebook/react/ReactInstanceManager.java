// Stand-in for React Native's ReactInstanceManager: builds the one React context from the packages,
// "runs" the (absent) JS bundle on the JS queue thread and forwards the activity's life to the modules.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mReactContext;

    /**
     * Unlike React Native, which builds the context in the background, this builds it in the
     * constructor, so getCurrentReactContext never returns null.
     */
    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            viewManagers.addAll(reactPackage.createViewManagers(mReactContext));
        }
        modules.add(new UIManagerModule(mReactContext, viewManagers));
        modules.add(new DeviceEventManagerModule(mReactContext));
        CatalystInstance catalystInstance = new CatalystInstance(modules);
        mReactContext.initializeWithInstance(catalystInstance);
        for (ReactPackage reactPackage : packages) {
            catalystInstance.addNativeModules(reactPackage.createNativeModules(mReactContext));
        }
        mReactContext.runOnJSQueueThread(new Runnable() {
            @Override
            public void run() {
                // The bundle itself is absent: the tests and the example play the JS side.
                ReactMarker.logMarker(ReactMarkerConstants.RUN_JS_BUNDLE_END);
            }
        });
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }

    public void onHostResume(Activity activity) {
        mReactContext.setCurrentActivity(activity);
    }

    public void onHostDestroy(Activity activity) {
        if (mReactContext.getCurrentActivity() == activity) {
            mReactContext.setCurrentActivity(null);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mReactContext.getActivityEventListeners()) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : mReactContext.getActivityEventListeners()) {
            listener.onNewIntent(intent);
        }
    }

    void destroy() {
        mReactContext.getCatalystInstance().destroy();
    }
}
