// Stand-in for React Native's ReactMarkerConstants: the markers this host logs.
package com.facebook.react.bridge;

public enum ReactMarkerConstants {
    RUN_JS_BUNDLE_END
}
