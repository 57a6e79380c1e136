// Stand-in for React Native's ViewManager: makes a view and sets its props through @ReactProp setters.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public void updateProperties(T view, ReadableMap props) throws Exception {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && props.hasKey(prop.name())) {
                String name = prop.name();
                // Reads ReadableMap, String and boolean props by type and every other type as an
                // array, while React Native also converts numbers and other prop types.
                Class<?> type = method.getParameterTypes()[1];
                method.invoke(this, view, type == ReadableMap.class ? props.getMap(name)
                        : type == String.class ? props.getString(name)
                        : type == boolean.class ? (Object) props.getBoolean(name) : props.getArray(name));
            }
        }
    }
}
