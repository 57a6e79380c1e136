/*
 * Collects device facts from system services reached through the static Context.reactContext,
 * which must be set before any method here runs. getDeviceInfo is the aggregate: it builds a JSON
 * string from OS and model fields, an identifier from getDeviceId, screen size and density, and
 * the version from getVersionInfo. getDeviceId layers fallbacks: the telephony IMEI or SIM serial,
 * then ANDROID_ID, then the build serial, then a random UUID. The writable and shared paths are
 * resolved once and cached in static fields.
 */
package com.velrilor.smc;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
	/**
	 * 获取设备的唯一标识。
	 */
	public static String getDeviceId(android.content.Context pContext) {
		// Concatenating with "" turns a null IMEI into the text "null", which the next check
		// treats as missing, along with empty and all-zero values such as "000000".
		String device_id = "" + getIMEI();
		if (device_id.length() == 0 || "null".equalsIgnoreCase(device_id) || device_id.replaceAll("0", "").length() == 0) {
			try {
				String android_id =  Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				UUID deviceUuid = null;

				// An ANDROID_ID equal to the one excluded literal is not used and falls through to
				// the build serial. Hashing either source with nameUUIDFromBytes gives the same
				// UUID on every call for the same input.
				if (android_id != null && !"9774d56d682e549c".equals(android_id)) {
					deviceUuid = UUID.nameUUIDFromBytes(android_id.getBytes("utf8"));
				} else {
					String serial = Build.SERIAL;
					if (serial != null) {
						deviceUuid = UUID.nameUUIDFromBytes(serial.getBytes("utf8"));
					} else {
						// A random UUID differs on every call, so ids from this branch are not
						// stable across calls.
						deviceUuid = UUID.randomUUID();
					}
				}
				device_id = deviceUuid.toString();
			} catch (UnsupportedEncodingException e) {
				device_id = UUID.randomUUID().toString();
			}

		}

		if (device_id.replaceAll("0", "").length() == 0 || device_id.replaceAll("0", "").trim().length() == 0) {
			device_id = UUID.randomUUID().toString();
		}

		// Removes every non-alphanumeric character, so a 36-character UUID loses its four hyphens
		// and becomes 32 characters.
		device_id = device_id.replaceAll("[^a-zA-Z0-9]","");
		return device_id;
	}

    /**
     * 获取设备IMEI
     */
    private static String getIMEI() {
        String _imei = "";

        try {

            // Any exception here, including a missing telephony permission or an unset context,
            // yields an empty string, which getDeviceId treats as missing.
            TelephonyManager tm = (TelephonyManager) Context.reactContext.getSystemService(android.content.Context.TELEPHONY_SERVICE);

            _imei = "" + tm.getDeviceId();

            if ("null".equals(_imei) || _imei.length() == 0 || _imei.replaceAll("0", "").length() == 0) {
                // Falls back to the SIM serial when the device id is absent or all zeros; the
                // result may itself be "null" and is re-checked by getDeviceId.
                _imei = "" + tm.getSimSerialNumber();
            }

        } catch (Exception ex) {
            _imei = "";
        }
        return _imei;
    }

    /**
     * 获取当前应用版本
     */
    private static String getVersionInfo() {

        String version = "";
        PackageManager pm = Context.reactContext.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(Context.reactContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Stays empty when the package lookup fails.
        if (info != null) {
            version = info.versionName;
        }

        return version;
    }

    /**
     * 获取当前设备信息
     */
    private static String getDeviceInfo() {
        String device_id = getDeviceId(Context.reactContext);
        if (device_id.isEmpty()) {
            device_id = "UNKNOWN";
        }

        JSONObject infos = new JSONObject();

        try {
            infos.put("deviceOS", "Android");
            infos.put("deviceOSVersion", Build.VERSION.RELEASE);
            infos.put("deviceModel", Build.MODEL);
            infos.put("deviceId", device_id);

            WindowManager wmManager = (WindowManager)(Context.reactContext.getSystemService(android.content.Context.WINDOW_SERVICE));
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wmManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Density is the display scale factor; screenSize is the display size in pixels as
            // reported by getSize.
            float density = displayMetrics.density;

            Point pt = new Point();

            wmManager.getDefaultDisplay().getSize(pt);

            JSONObject screenSize = new JSONObject();
            screenSize.put("width",pt.x);
            screenSize.put("height",pt.y);
            infos.put("screenSize", screenSize);
            infos.put("density", density);

            infos.put("version", getVersionInfo());

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return infos.toString();
    }

    static String writeableFilepath;

    private static String getWritablePath() {
        // Computed on first use and cached; an empty cached value is recomputed.
        if (writeableFilepath == null || writeableFilepath.isEmpty()) {

            writeableFilepath = Context.reactContext.getFilesDir().getAbsolutePath();
        }

        return writeableFilepath;
    }

    static String velrilorPath;

    private static String getSharedPath() {
        // On any failure the field stays null, so the lookup is retried on the next call and null
        // is returned meanwhile.
        if (velrilorPath == null || velrilorPath.isEmpty()) {
            try {
                String app_name;

                PackageManager packageManager = Context.reactContext.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(Context.reactContext.getPackageName() , 0);

                int labelRes = packageInfo.applicationInfo.labelRes;

                app_name = Context.reactContext.getResources().getString(labelRes);

                // Uses the app's label as a folder name directly under the public external storage
                // root.
                velrilorPath = Environment.getExternalStoragePublicDirectory(app_name).toString();

            } catch (Exception ex) {

                ex.printStackTrace();
            }

        }

        return velrilorPath;
    }
}
