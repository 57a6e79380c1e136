// Stand-in for React Native's UIManagerModule: makes views by their manager's name, as JS asks, keeps
// them by tag and hands props to them.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIManagerModule extends ReactContextBaseJavaModule {
    private final Map<String, ViewManager> mViewManagers = new HashMap<>();
    private final Map<Integer, View> mViews = new HashMap<>();
    private final EventDispatcher mEventDispatcher = new EventDispatcher();

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        super(reactContext);
        for (ViewManager viewManager : viewManagers) {
            mViewManagers.put(viewManager.getName(), viewManager);
        }
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public EventDispatcher getEventDispatcher() {
        return mEventDispatcher;
    }

    public ViewManager getViewManager(String className) {
        return mViewManagers.get(className);
    }

    /**
     * Makes the view at once on the calling thread and keeps it by tag, without the shadow nodes
     * and UI-thread batching of React Native's UIManagerModule.
     */
    @ReactMethod
    @SuppressWarnings("unchecked")
    public void createView(int tag, String className, int rootViewTag, ReadableMap props) throws Exception {
        Activity activity = getCurrentActivity();
        ThemedReactContext context = new ThemedReactContext(getReactApplicationContext(),
                activity != null ? activity : getReactApplicationContext());
        View view = mViewManagers.get(className).createView(context);
        view.setId(tag);
        mViews.put(tag, view);
        updateView(tag, className, props);
    }

    @ReactMethod
    @SuppressWarnings("unchecked")
    public void updateView(int tag, String className, ReadableMap props) throws Exception {
        mViewManagers.get(className).updateProperties(mViews.get(tag), props);
    }

    public View resolveView(int tag) {
        return mViews.get(tag);
    }
}
