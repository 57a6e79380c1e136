// Stand-in for a message from Java to React Native's JS side: which JS module (or Callback / Promise)
// was called, the method (for a callback: the native method it answers), and the arguments.
package com.facebook.react.bridge;

import java.util.Arrays;

public class JSCall {
    public final String module;
    public final String method;
    public final Object[] args;

    JSCall(String module, String method, Object[] args) {
        this.module = module;
        this.method = method;
        this.args = args == null ? new Object[0] : args;
    }

    @Override
    public String toString() {
        return module + "." + method + Arrays.toString(args);
    }
}
