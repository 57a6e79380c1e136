/*
 * Holds a single shared React context that DeviceInfo dereferences, so it must be set before use.
 */
package com.velrilor.smc;

import com.facebook.react.bridge.ReactApplicationContext;

public class Context {
    //应用上下文环境信息
    public static ReactApplicationContext reactContext = null;
}
