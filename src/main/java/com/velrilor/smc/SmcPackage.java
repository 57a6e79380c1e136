/*
 * Supplies this package's four native modules to React Native, and no views; every module gets the
 * same application context when it is created.
 */
package com.velrilor.smc;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers ApiModule, LoadingModule, JscBridge (SmcManager) and UtilsModule with React Native.
 */
public class SmcPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // JS reaches these modules through the names they declare, such as ApiModule, which the
        // tests call.
        return Arrays.<NativeModule>asList(new ApiModule(reactContext), new LoadingModule(reactContext),
                new JscBridge(reactContext), new UtilsModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
