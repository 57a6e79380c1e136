/*
 * Provides a React Native module whose invoke method starts the Bugly crash reporter, forwards a
 * parameter map to nativeInvoke, and resolves the promise with the JSON result converted back to a
 * React map. On Android M and later, if READ_PHONE_STATE is not yet granted, invoke instead stores
 * the params and promise and asks the current activity for the permission, with this module as the
 * listener. onRequestPermissionsResult then either calls invoke again with the stored values or
 * rejects the stored promise. setFrameworkVersion reports a version string to Bugly as the app
 * version.
 */
package com.velrilor.smc;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilsModule extends ReactContextBaseJavaModule implements PermissionListener {

    private final static String TAG = "UtilsModule";

    private static final int PERMISSION_READ_PHONE = 222;

    /**
     * These hold the pending call across the permission dialog. A second invoke before the result
     * arrives overwrites them, so only the latest promise is settled.
     */
    private ReadableMap mParams = null;
    private Promise mPromise = null;

    @Override
    public String getName() {
        return TAG;
    }

    public UtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void invoke(ReadableMap params, Promise promise) {

        // checkPermission returns true when the permission is missing, so this branch is the
        // not-yet-granted case. Below M, or once the permission is granted, execution takes the
        // else branch.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (checkPermission(Manifest.permission.READ_PHONE_STATE))) {
            mParams = params;
            mPromise = promise;

            // The cast expects the current activity to implement PermissionAwareActivity, as
            // ReactActivity does. With no activity the request is skipped and the promise stays
            // pending.
            PermissionAwareActivity activity = (PermissionAwareActivity)getCurrentActivity();
            if (activity != null) {
                String[] permissionsToCheck = {Manifest.permission.READ_PHONE_STATE};
                activity.requestPermissions(permissionsToCheck, PERMISSION_READ_PHONE, this);
            }
        } else {

            Activity nowActivity = getCurrentActivity();
            if (nowActivity == null) {
                // With no activity yet, Bugly init is retried once after 1000 ms on a Timer thread
                // and skipped if there is still no activity. The native call below does not wait
                // for it.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Activity nowActivity = getCurrentActivity();
                        if (nowActivity != null) {
                            initBugly(nowActivity);
                        }
                        timer.cancel();
                    }
                }, 1000);
            } else {
                // initBugly runs on every invoke that reaches this branch, not only the first.
                initBugly(nowActivity);
            }

            try {

                // Params go to native code as one JSON string, and the native result must be a
                // JSON object string; a parse failure rejects the promise with code "json error".
                String params_str = JsonUtils.react2jsonstr(params);

                String result_str = nativeInvoke(params_str);

                JSONObject result = new JSONObject(result_str);

                WritableMap map = JsonUtils.jsonToReact(result);

                promise.resolve(map);

            } catch (JSONException e) {
                promise.reject("json error", e.getMessage());
            }
        }
    }

    public void initBugly(Activity nowActivity) {
        // The application context is used, so the crash reporter does not hold the activity.
        android.content.Context appContext = nowActivity.getApplicationContext();

        String appId = "YOUR_BUGLY_APP_ID";
        boolean isDebug = false;

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext); //设置SDK的一些策略
        // The device ID from DeviceInfo tags crash reports. The channel is "RELEASE" because
        // isDebug is fixed to false.
        strategy.setDeviceID(DeviceInfo.getDeviceId(appContext));
        strategy.setAppChannel(isDebug ? "DEBUG" : "RELEASE");

        CrashReport.initCrashReport(appContext, appId, isDebug, strategy);

        // Sets the BuglyLog cache to 20 * 1024 = 20480.
        BuglyLog.setCache(20 * 1024);
    }

    @ReactMethod
    public void setFrameworkVersion(String version) {
        // Uses the application context, so this works without a current activity.
        CrashReport.setAppVersion(this.getReactApplicationContext(), version);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes other than PERMISSION_READ_PHONE fall through, yet true is still returned.
        switch ( requestCode )
        {
            case PERMISSION_READ_PHONE:
                boolean readPhoneGrant = true;
                for (int i=0; i<grantResults.length; i++)
                {
                    // Any result other than PERMISSION_GRANTED counts as a denial. Empty results
                    // count as granted.
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    {
                        readPhoneGrant = false;
                        break;
                    }
                }

                // On denial the stored promise is rejected. On grant, invoke checks the
                // permission again before proceeding.
                if(readPhoneGrant)
                {
                    invoke(mParams, mPromise);
                }
                else
                {
                    mPromise.reject("permission error", "READ_PHONE_STATE denied");
                }
                break;
        }
        return true;
    }

    // 返回true表示权限尚未授予
    public boolean checkPermission(String permission) {

        // With no current activity, or on any other exception, ret stays false. The permission is
        // then treated as granted, and invoke proceeds without requesting it.
        boolean ret = false;
        try {
            int currentPermission = ContextCompat.checkSelfPermission(getCurrentActivity(), permission);
            ret = currentPermission != PackageManager.PERMISSION_GRANTED;
            return ret;
        } catch (Exception ex) {

        }
        return ret;
    }

    private native static String nativeInvoke(String params);
}
