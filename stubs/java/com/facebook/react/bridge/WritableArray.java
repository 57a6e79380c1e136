// Stand-in for React Native's WritableArray: an array that Java sends to JS.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushString(String value);

    void pushInt(int value);

    void pushMap(ReadableMap value);
}
