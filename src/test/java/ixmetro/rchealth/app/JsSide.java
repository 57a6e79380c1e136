/*
 * Helpers that let tests act as the JavaScript side. launch starts the app through its manifest
 * launcher, context and catalyst reach the live React instance through the application's
 * ReactNativeHost, and next pulls the calls that Java sends to JS. context and catalyst assume
 * that a launched activity has already created the React context.
 */
package ixmetro.rchealth.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSCall;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Plays the JS side in the tests: launches the app and reads what Java sends to JS. */
public final class JsSide {
    private JsSide() {
    }

    /** Starts the manifest's launcher activity on a device that has an ANDROID_ID. */
    public static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID makes DeviceInfo's result predictable; SmcTest expects the UUID of
        // this string.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup creates, starts and resumes the activity and makes it visible.
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    public static ReactApplicationContext context() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    public static CatalystInstance catalyst() {
        return context().getCatalystInstance();
    }

    /** The next call into JS to the given module and method, skipping others; fails after 5 s. */
    public static JSCall next(String module, String method) throws InterruptedException {
        // The deadline is in wall-clock time. Each pass first runs due main-looper tasks, which
        // can post the awaited JS call, and then polls once; calls that don't match are discarded
        // for good.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            JSCall call = catalyst().nextJSCall(10);
            if (call != null && call.module.equals(module) && call.method.equals(method)) {
                return call;
            }
        }
        throw new AssertionError("no " + module + "." + method + " reached JS");
    }
}
