/*
 * Calls each ApiModule method through the bridge as JS would, then checks either the map it
 * answered through its callback or the intent it started. call and started wrap these two ways of
 * reading a result. The activity from launch lets the tests deliver results, read toasts and
 * shadows, and destroy it to check behaviour without a live activity.
 */
package com.velrilor.smc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

import ixmetro.rchealth.app.JsSide;
import ixmetro.rchealth.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class ApiModuleTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = JsSide.launch();
        activity = controller.get();
    }

    private static ReadableMap call(String method, Object... args) throws Exception {
        JsSide.catalyst().invoke("ApiModule", method, args);
        // Returns the first argument of the next JS callback tagged with this module method, which
        // is the answer map.
        return (ReadableMap) JsSide.next("Callback", "ApiModule." + method).args[0];
    }

    private Intent started(String method, Object... args) throws Exception {
        JsSide.catalyst().invoke("ApiModule", method, args);
        // Only meaningful for methods that start an activity; otherwise the value is null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void checksMemory() throws Exception {
        // The module reports the VM's maximum heap in kilobytes, cut to an int.
        assertEquals((int) (Runtime.getRuntime().maxMemory() / 1024), call("checkMemory").getInt("maxMemory"));
    }

    @Test
    public void opensBluetoothSettingsAndTellsWhetherItIsOn() throws Exception {
        assertEquals("android.settings.BLUETOOTH_SETTINGS", started("gotoBluetooth").getAction());
        for (boolean on : new boolean[]{true, false}) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
            // The answer follows the adapter's state each time it is asked.
            assertEquals(on, call("isOpenBlueTooth").getBoolean("enable"));
        }
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // A device without Bluetooth answers false rather than failing.
        assertFalse(call("isOpenBlueTooth").getBoolean("enable"));
    }

    @Test
    public void clearsBothImageDiskCaches() throws Exception {
        FileCache main = ImagePipelineFactory.getInstance().getMainFileCache();
        FileCache small = ImagePipelineFactory.getInstance().getSmallImageFileCache();
        // One 64-byte entry goes into each disk cache, so both caches must be emptied for the
        // checks to pass.
        main.insert(new SimpleCacheKey("a"), out -> out.write(new byte[64]));
        small.insert(new SimpleCacheKey("b"), out -> out.write(new byte[64]));
        JsSide.catalyst().invoke("ApiModule", "clearCache");
        assertFalse(main.hasKeySync(new SimpleCacheKey("a")));
        assertFalse(small.hasKeySync(new SimpleCacheKey("b")));
        // The files must also be gone from disk, not only from the cache index.
        assertEquals(0, new File(activity.getCacheDir(), "image_cache").list().length);
    }

    @Test
    public void picksFilesOrCancels() throws Exception {
        File a = new File(Environment.getExternalStorageDirectory(), "a.txt");
        File b = new File(a.getParent(), "b.txt");
        assertTrue(a.createNewFile() && b.createNewFile());
        // The started intent is the file picker's; building the picker from it applies the setup
        // the module chose, including the title.
        Intent request = started("gotoSdFiles");
        LFilePickerActivity picker = Robolectric.buildActivity(LFilePickerActivity.class, request).setup().get();
        assertEquals("文件选择", picker.getTitle());
        picker.findViewById(LFilePickerActivity.ID_SELECT).performClick();
        // Confirming with nothing picked shows a toast.
        assertEquals("至少选择一个文件", ShadowToast.getTextOfLatestToast());
        ListView list = picker.findViewById(LFilePickerActivity.ID_LIST);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().endsWith(".txt")) {
                // Selects every .txt entry, which are the a and b files created above.
                list.performItemClick(null, i, i);
            }
        }
        picker.findViewById(LFilePickerActivity.ID_SELECT).performClick();
        // The picker's own result goes back to the activity, as the system would deliver it after
        // the picker closes.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ReadableMap result = (ReadableMap) JsSide.next("Callback", "ApiModule.gotoSdFiles").args[0];
        assertTrue(result.getBoolean("success"));
        // Each path is followed by ",*", the last one included, and the count comes separately.
        assertEquals(a + ",*" + b + ",*", result.getString("paths"));
        assertEquals(2, result.getInt("number"));

        request = started("gotoSdFiles");
        picker = Robolectric.buildActivity(LFilePickerActivity.class, request).setup().get();
        // Going back without a choice answers Cancel.
        picker.onBackPressed();
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        result = (ReadableMap) JsSide.next("Callback", "ApiModule.gotoSdFiles").args[0];
        assertFalse(result.getBoolean("success"));
        assertEquals("Cancel", result.getString("error"));
    }

    @Test
    public void takesAScreenShotAsPng() throws Exception {
        String path = call("takeScreenShot").getString("path");
        // The answer is a file URI in the UploadImage folder of the external cache directory.
        assertTrue(path.startsWith("file://" + activity.getExternalCacheDir() + "/UploadImage/"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        byte[] bytes = Files.readAllBytes(Paths.get(path.substring(7)));
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        assertEquals("image/png", options.outMimeType);
        View screen = activity.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        assertEquals(drawn.getWidth(), png.getWidth());
        assertEquals(drawn.getHeight(), png.getHeight());
        // Matching the decor view's size and its centre pixel when drawn directly shows that the
        // whole window was captured.
        assertEquals(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2),
                png.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    @Test
    public void answersAnErrorWhenTheShotCannotBeSaved() throws Exception {
        // A plain file named UploadImage keeps the folder from being created, so the save fails.
        assertTrue(new File(activity.getExternalCacheDir(), "UploadImage").createNewFile());
        ReadableMap result = call("takeScreenShot");
        assertFalse(result.getBoolean("success"));
        // On failure the path is an empty string, not absent.
        assertEquals("", result.getString("path"));
        assertEquals("save image faild", result.getString("error"));
    }

    @Test
    public void removesFiles() throws Exception {
        File file = new File(activity.getFilesDir(), "x.txt");
        assertTrue(file.createNewFile());
        ReadableMap result = call("removeFile", file.getPath());
        assertTrue(result.getBoolean("success"));
        assertFalse(file.exists());
        // A second removal of the same path reports that the file no longer exists.
        assertEquals("file not exist", call("removeFile", file.getPath()).getString("error"));
        File full = new File(activity.getFilesDir(), "full");
        assertTrue(new File(full, "y").mkdirs());
        result = call("removeFile", full.getPath());
        assertFalse(result.getBoolean("success"));
        // A folder that still holds a file cannot be removed and reports an error.
        assertEquals("error to remove file", result.getString("error"));
    }

    @Test
    public void listsTheFilesOfAFolder() throws Exception {
        File dir = new File(activity.getFilesDir(), "list");
        File file = new File(dir, "a.txt");
        assertTrue(new File(dir, "sub").mkdirs() && file.createNewFile());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        file.setLastModified(format.parse("2024-03-05 06:07:08").getTime());
        ReadableMap result = call("getFileList", dir.getPath());
        assertTrue(result.getBoolean("success"));
        ReadableArray data = result.getArray("data");
        // Only the file is listed; the sub folder is skipped.
        assertEquals(1, data.size());
        assertEquals("a.txt", data.getMap(0).getString("id"));
        assertEquals(file.getPath(), data.getMap(0).getString("path"));
        // The id is the file name, and the date is the last-modified time in yyyy-MM-dd HH:mm:ss
        // form.
        assertEquals("2024-03-05 06:07:08", data.getMap(0).getString("date"));
        assertEquals("filePath not exist", call("getFileList", dir + "/none").getString("error"));
        // A path that is a file, not a folder, answers with the permission error.
        assertEquals("not have permission", call("getFileList", file.getPath()).getString("error"));
    }

    @Test
    public void formatsTheWifiAddress() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // The connection's address comes back in dotted form.
        assertEquals("192.168.1.20", call("getWifiIp").getString("ip"));
    }

    @Test
    public void sharesAFileByTypeOrByExtension() throws Exception {
        // An explicit type is used as given, together with a file URI for the path.
        Intent intent = started("shareFile", "/sdcard/a.bin", "application/zip");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/a.bin")), intent.getData());
        assertEquals("application/zip", intent.getType());
        String[] cases = {"a.DOC", "application/msword", "a.xlsx", "application/vnd.ms-excel",
                "a.ppt", "application/vnd.ms-powerpoint", "a.pdf", "application/pdf", "a.txt", "text/plain",
                "a.JPG", "image/*", "a.mp4", "video/*", "a.mp3", "audio/*", "a.zip", "*/*", "a", "*/*"};
        for (int i = 0; i < cases.length; i += 2) {
            intent = started("shareFile", "/sdcard/" + cases[i], null);
            assertEquals(cases[i], cases[i + 1], intent.getType());
            assertEquals(Uri.fromFile(new File("/sdcard/" + cases[i])), intent.getData());
        }
        // With activity checking on and no app able to handle the intent, the module shows a
        // toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        JsSide.catalyst().invoke("ApiModule", "shareFile", "/sdcard/a.pdf", "");
        assertEquals("找不到打开此文件的应用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roundTripsTheClipboard() throws Exception {
        // An empty clipboard reads as an empty string.
        assertEquals("", call("getclipboard").getString("paste"));
        assertTrue(call("setclipboard", "hello").getBoolean("success"));
        assertEquals("hello", call("getclipboard").getString("paste"));
        // A clip that holds a URI and no text also reads as empty.
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newRawUri("u", Uri.parse("content://x")));
        assertEquals("", call("getclipboard").getString("paste"));
        controller.pause().stop().destroy();
        // Without a live activity, the write reports failure.
        assertFalse(call("setclipboard", "x").getBoolean("success"));
    }
}
