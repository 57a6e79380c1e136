/*
 * Checks the bridge modules SmcManager and UtilsModule, and DeviceInfo's choice of id, by acting
 * as the JS side through JsSide. Calls go in through invoke, and results come back as device
 * events or promise resolutions, which the helpers below wait for and unpack. params gives one
 * nested payload, so a test can check that it arrives unchanged by comparing hash maps. All tests
 * launch the app first except one, which checks what happens before an activity is resumed.
 */
package com.velrilor.smc;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSCall;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tencent.bugly.crashreport.CrashReport;

import ixmetro.rchealth.app.JsSide;
import ixmetro.rchealth.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SmcTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds {a: {b: [1, "x", {c: true}]}, d: 1.5}, a map inside an array inside a map, and
     * returns a new copy on every call.
     */
    private static WritableMap params() {
        WritableMap c = Arguments.createMap();
        c.putBoolean("c", true);
        WritableArray list = Arguments.createArray();
        list.pushInt(1);
        list.pushString("x");
        list.pushMap(c);
        WritableMap b = Arguments.createMap();
        b.putArray("b", list);
        WritableMap p = Arguments.createMap();
        p.putMap("a", b);
        p.putDouble("d", 1.5);
        return p;
    }

    /**
     * Waits for the next emit to RCTDeviceEventEmitter, asserts that the event name is
     * smc_received and returns its payload; other calls met on the way are dropped.
     */
    private static ReadableMap event() throws Exception {
        JSCall call = JsSide.next("RCTDeviceEventEmitter", "emit");
        assertEquals("smc_received", call.args[0]);
        return (ReadableMap) call.args[1];
    }

    private static Map<String, Object> resolved() throws Exception {
        return ((ReadableMap) JsSide.next("Promise", "resolve").args[0]).toHashMap();
    }

    /**
     * Name-based MD5 UUID of the string's bytes in the default charset, written without dashes.
     */
    private static String uuid(String from) {
        return UUID.nameUUIDFromBytes(from.getBytes()).toString().replace("-", "");
    }

    @Test
    public void smcManagerJoinsTheEngineBothWays() throws Exception {
        JsSide.launch();
        JscBridge smc = (JscBridge) JsSide.catalyst().getNativeModule("SmcManager");
        assertEquals("smc_received", smc.getConstants().get("SmcReceived"));

        ReadableMap init = event();
        assertEquals("init", init.getString("type"));
        assertEquals(JsSide.context().getJavaScriptContextHolder().get(), init.getInt("jsContext"));
        assertEquals(app.getApplicationInfo().sourceDir, init.getString("apkPath"));
        assertTrue(init.getString("writablePath").endsWith("/files"));
        assertTrue(init.getString("sharedPath").endsWith("/RNVelrilor"));
        assertEquals(DeviceInfo.getDeviceId(app), init.getMap("deviceInfo").getString("deviceId"));
        assertEquals("Android", init.getMap("deviceInfo").getString("deviceOS"));
        assertEquals("1.0", init.getMap("deviceInfo").getString("version"));

        JsSide.catalyst().invoke("SmcManager", "request", "page/home", true);
        ReadableMap request = event();
        assertEquals("page/home", request.getString("msg"));
        assertTrue(request.getBoolean("reset"));

        JsSide.catalyst().invoke("SmcManager", "dispatchEvent", "tap", "k1", params());
        ReadableMap dispatched = event();
        assertEquals("tap", dispatched.getString("eventType"));
        assertEquals("k1", dispatched.getString("key"));
        assertEquals(params().toHashMap(), dispatched.getMap("params").toHashMap());
    }

    @Test
    public void invokeAsksForPhoneStateSetsUpBuglyAndResolvesTheAnswer() throws Exception {
        MainActivity activity = JsSide.launch().get();
        // invoke does not answer at once: it first asks the activity for READ_PHONE_STATE and
        // resolves only after the permission result below.
        JsSide.catalyst().invoke("UtilsModule", "invoke", params());
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_PHONE_STATE}, asked.requestedPermissions);

        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertEquals(params().toHashMap(), resolved());
        // Granting also sets up CrashReport with the application and with the same device id the
        // module reports.
        assertSame(app, CrashReport.getContext());
        assertEquals(DeviceInfo.getDeviceId(app), CrashReport.getDeviceID(app));

        JsSide.catalyst().invoke("UtilsModule", "setFrameworkVersion", "2.5.1");
        assertEquals("2.5.1", CrashReport.getAppVer());
    }

    @Test
    public void aDeniedPhoneStateRejectsTheCall() throws Exception {
        MainActivity activity = JsSide.launch().get();
        event();
        JsSide.catalyst().invoke("UtilsModule", "invoke", params());
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertEquals("permission error", JsSide.next("Promise", "reject").args[0]);
    }

    @Test
    public void withNoActivityYetItAnswersAndSetsUpBuglyOnceOneComes() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The activity is only created, not started or resumed, yet invoke is expected to resolve
        // at once while CrashReport stays unset.
        ActivityController<MainActivity> created = Robolectric.buildActivity(MainActivity.class).create();
        JsSide.catalyst().invoke("UtilsModule", "invoke", params());
        assertEquals(params().toHashMap(), resolved());
        assertNotSame(app, CrashReport.getContext());
        created.start().resume();
        // Polls every 100 ms, up to 50 times (5 s), until CrashReport holds the application.
        for (int i = 0; i < 50 && CrashReport.getContext() != app; i++) {
            Thread.sleep(100);
        }
        assertSame(app, CrashReport.getContext());
    }

    @Test
    public void deviceIdIsImeiElseAndroidIdElseSerial() {
        JsSide.launch();
        // launch stored a1b2c3d4e5f60718 as ANDROID_ID, so the id is the UUID of that string.
        assertEquals(uuid("a1b2c3d4e5f60718"), DeviceInfo.getDeviceId(app));
        // For this ANDROID_ID value, and for none at all, the id falls back to the UUID of
        // Build.SERIAL.
        for (String id : new String[]{"9774d56d682e549c", null}) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
            assertEquals(uuid(Build.SERIAL), DeviceInfo.getDeviceId(app));
        }

        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("35-209900-176148-1");
        // With the permission granted and a telephony device id set, that id wins over both
        // fallbacks and is used unhashed with its dashes removed: 35-209900-176148-1 becomes
        // 352099001761481.
        assertEquals("352099001761481", DeviceInfo.getDeviceId(app));
    }
}
