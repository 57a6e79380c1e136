/*
 * Registers the recording module with React Native so JavaScript can reach it as SMOSmRecord; the
 * package contributes no view managers.
 */
package com.reactlibrary.sm_record;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SMOSmRecordPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes a new module instance with its own MediaPlayer.
        return Arrays.<NativeModule>asList(new SMOSmRecordModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
