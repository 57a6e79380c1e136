/*
 * Gives JavaScript a native module that has no methods of its own; only its registered name is
 * defined here, and the module test looks it up by that name.
 */
package com.reactlibrary.sm_rongim;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class SMOSmRongimModule extends ReactContextBaseJavaModule {

    public SMOSmRongimModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "SMOSmRongim";
    }
}
