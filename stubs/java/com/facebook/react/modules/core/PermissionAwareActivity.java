// Stand-in for React Native's PermissionAwareActivity: an activity that asks permissions for a module.
package com.facebook.react.modules.core;

/**
 * Lacks React Native's checkPermission and checkSelfPermission methods.
 */
public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
