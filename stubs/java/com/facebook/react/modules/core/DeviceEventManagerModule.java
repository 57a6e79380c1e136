// Stand-in for React Native's DeviceEventManagerModule and its JS-side RCTDeviceEventEmitter.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class DeviceEventManagerModule extends ReactContextBaseJavaModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }

    /**
     * React Native's constructor also takes a hardware back-button handler.
     */
    public DeviceEventManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DeviceEventManager";
    }
}
