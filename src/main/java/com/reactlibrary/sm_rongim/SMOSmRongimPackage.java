/*
 * Registers one native module, SMOSmRongimModule, with React Native, built on the application
 * context it is given, and supplies no view managers.
 */
package com.reactlibrary.sm_rongim;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SMOSmRongimPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module instance rather than reusing an earlier one.
        return Arrays.<NativeModule>asList(new SMOSmRongimModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
      return Collections.emptyList();
    }

}
