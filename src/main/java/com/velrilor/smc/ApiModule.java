/*
 * Exposes device and file utilities to React Native JavaScript as the native module "ApiModule":
 * memory, Bluetooth, image cache, screenshots, file listing and deletion, sharing, Wi-Fi IP and
 * clipboard. Most methods answer synchronously through the Callback they receive. The file picker
 * is the exception: gotoSdFiles stores its callback in mCallBack and starts a picker activity, and
 * onActivityResult later answers through that stored callback. getFileList and callBackWithError
 * share the same field. Results are always maps with a "success" flag plus method-specific keys.
 */
package com.velrilor.smc;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.leon.lfilepickerlibrary.LFilePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ApiModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    private static final String TAG = "ApiModule";

    /**
     * Static so that getWIFILocalIpAddress can reach the system services; each new module instance
     * overwrites it in the constructor.
     */
    private static ReactApplicationContext reactContext;

    /**
     * Must match the case label in onActivityResult; results arriving with any other request code
     * are ignored there.
     */
    private static final int REQUESTCODE_FROM_ACTIVITY = 321;
    private static final int SDCARD_FILE = 320;

    /**
     * The single pending callback, shared by the picker flow and getFileList. A newer call
     * overwrites an older one that has not yet been answered.
     */
    private Callback mCallBack;

    public ApiModule(ReactApplicationContext reactContext) {

        super(reactContext);
        ApiModule.reactContext = reactContext;


        // Registration is what routes the picker's result back into onActivityResult.
        reactContext.addActivityEventListener(this);
    }
    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void checkMemory(Callback callback) {
        Runtime info = Runtime.getRuntime();
        WritableMap result = Arguments.createMap();

        int maxMem = 0;

        // The unit depends on the platform level: before Lollipop maxMem is in megabytes, from
        // Lollipop on it is in kilobytes. A 256 MB heap therefore reports 256 on the former and
        // 262144 on the latter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            maxMem = (int) (info.maxMemory() / (1024 * 1024));
        }
        else
        {
            maxMem = (int) (info.maxMemory() / (1024));
        }

        // Before KitKat, any heap under 256 MB is reported as 128. A 64 MB heap, for example,
        // first becomes 64 and is then replaced by 128.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && (int) (info.maxMemory() / (1024 * 1024)) < 256) {
            maxMem = 128;
        }

        result.putInt("maxMemory", maxMem);

        callback.invoke(result);
    }

    @ReactMethod
    public void gotoBluetooth() {

        Activity currentActivity = getCurrentActivity();
        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");

        if (currentActivity != null) {
            currentActivity.startActivity(intent);
        }
    }

    @ReactMethod
    public void isOpenBlueTooth(Callback callback) {
        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
        WritableMap result = Arguments.createMap();

        // A device with no Bluetooth adapter at all reports enable false, the same as one whose
        // adapter is switched off.
        if (blueadapter != null && blueadapter.isEnabled()) {
            result.putBoolean("enable", true);
            callback.invoke(result);
        } else {
            result.putBoolean("enable", false);
            callback.invoke(result);
        }
    }

    @ReactMethod
    public void clearCache() {
        // Clears both Fresco disk caches, the main one and the small-image one. In-memory caches
        // are left as they are.
        FileCache mMainFileCache = ImagePipelineFactory.getInstance().getMainFileCache();
        mMainFileCache.clearAll();
        FileCache mSmallImageFileCache = ImagePipelineFactory.getInstance().getSmallImageFileCache();
        mSmallImageFileCache.clearAll();
    }

    @ReactMethod
    public void gotoSdFiles(Callback callback) {
        // The callback is kept for onActivityResult. When there is no current activity, no picker
        // starts and the callback is never invoked.
        mCallBack = callback;
        Activity currentActivity = getCurrentActivity();

        if (currentActivity != null) {
            new LFilePicker()
                    .withActivity(currentActivity)
                    .withRequestCode(REQUESTCODE_FROM_ACTIVITY)
                    .withTitle("文件选择")
                    .withMutilyMode(true)
                    .withNotFoundBooks("至少选择一个文件")
                    .start();
        }
    }

    @ReactMethod
    public void takeScreenShot(Callback callback) {
        Activity currentActivity = getCurrentActivity();

        if (currentActivity != null) {
            View view = currentActivity.getWindow().getDecorView();

            // The decor view's drawing cache holds the whole window, including the status bar
            // area, which is cut away below.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();

            Bitmap b1 = view.getDrawingCache();

            Rect frame = new Rect();
            currentActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the visible frame is the status bar height. With top 63 on a 1920-pixel
            // display, the crop starts at y 63 and is 1857 pixels tall.
            int statusBarHeight = frame.top;
            System.out.println(statusBarHeight);

            int width = currentActivity.getWindowManager().getDefaultDisplay().getWidth();

            Bitmap bitmap = Bitmap.createBitmap(b1, 0,
                    statusBarHeight, width, currentActivity.getWindowManager().getDefaultDisplay()
                            .getHeight() - statusBarHeight);

            // The cropped bitmap is created before the cache is destroyed, so the pixels needed
            // for the PNG are read first.
            view.destroyDrawingCache();

            File thumbDir = new File(currentActivity.getExternalCacheDir() + "/UploadImage/");
            if(!thumbDir.exists()) {
                thumbDir.mkdir();
            }
            // A random name from FileUtils.getUUID keeps screenshots from overwriting each other
            // in the UploadImage cache folder. Success is judged by whether the file exists
            // afterwards, not by a result from saveBitmapToSD.
            String path = currentActivity.getExternalCacheDir() + "/UploadImage/" + FileUtils.getUUID() +".png";
            FileUtils.saveBitmapToSD(bitmap, path, 80);

            WritableMap response = Arguments.createMap();

            if (new File(path).exists()) {
                response.putBoolean("success", true);
                response.putString("path", "file://"+path );
            } else {
                response.putString("path", "");
                response.putBoolean("success", false);
                response.putString("error", "save image faild");
            }

            callback.invoke(response);

        }

    }

    @ReactMethod
    public void removeFile(String filePath, Callback callback) {

        File file = new File(filePath);
        boolean success = false;
        String error = "";
        if (file.exists()) {

            // The response always carries an "error" key; it is the empty string when the delete
            // succeeded.
            boolean flag = file.delete();
            if (flag) {
                success = true;
            } else {
                error = "error to remove file";
            }
        } else {
            error = "file not exist";
        }

        WritableMap response = Arguments.createMap();
        response.putBoolean("success", success);
        response.putString("error",error);

        callback.invoke(response);

    }

    @ReactMethod
    public void getFileList(String filePath, Callback callback) {

        // Stored only so that callBackWithError can answer; the success path invokes the callback
        // directly and then clears the field.
        mCallBack = callback;
        File f = new File(filePath);

        if (!f.exists()) {
            callBackWithError("filePath not exist");
        } else {

            // listFiles returns null when the path is not a readable directory, which is reported
            // as a permission problem.
            File [] files = f.listFiles();

            if(files == null)
            {
                callBackWithError("not have permission");
            }
            else
            {

                WritableArray list = new WritableNativeArray();

                for (File _file : files) {

                    // Only regular files are listed; subdirectories are skipped, not descended
                    // into.
                    if (_file.isFile()) {

                        String _filePath = _file.getAbsolutePath();
                        String _fileName = _file.getName();

                        WritableMap cell = new WritableNativeMap();
                        cell.putString("id",_fileName);
                        cell.putString("path", _filePath);

                        long lastModified = _file.lastModified();
                        Date date=new Date(lastModified);
                        // Modification time in device local time, for example "2021-03-04
                        // 15:06:07".
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String _date = formatter.format(date);
                        cell.putString("date", _date);

                        list.pushMap(cell);

                    }
                }


                WritableMap response = Arguments.createMap();
                response.putArray("data", list);
                response.putBoolean("success", true);

                callback.invoke(response);

                mCallBack = null;
            }
        }
    }

    @ReactMethod
    public void getWifiIp(Callback callback) {

        WritableMap response = Arguments.createMap();

        response.putString("ip", this.getWIFILocalIpAddress());

        callback.invoke(response);
    }

    public String getWIFILocalIpAddress() {
        // Returns the literal text "null", not a null reference, when no Wi-Fi service is
        // available.
        WifiManager mWifiManager = (WifiManager) reactContext.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);

        if(mWifiManager == null)
            return "null";

        // 是否打开wifi模块
        boolean enabled = mWifiManager.isWifiEnabled();

        if (!enabled)
        {
            mWifiManager.setWifiEnabled(true);
        }

        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

        int ipAddress = wifiInfo.getIpAddress();
        String ip = formatIpAddress(ipAddress);


        return ip;
    }

    private static String formatIpAddress(int ipAddress) {

        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    /**
     * Answers and clears the stored callback at most once; if nothing is pending, the error is
     * dropped silently.
     */
    private void callBackWithError(String error) {
        if (mCallBack != null) {
            WritableMap response = Arguments.createMap();

            response.putBoolean("success", false);
            response.putString("error", error);
            mCallBack.invoke(response);

            mCallBack = null;
        }
    }

    @ReactMethod
    public void shareFile(String filePath, String type) {

        Activity currentActivity = getCurrentActivity();

        if (currentActivity != null) {

            Intent intent;

            // An explicit MIME type opens the raw file URI with ACTION_VIEW. Otherwise the type
            // code from getFileType selects a prepared intent in APIFileUtils.
            if(type != null && type.length() != 0) {

                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                File file = new File(filePath);

                Uri uri = Uri.fromFile(file);

                intent.setDataAndType(uri, type);

            } else {
                int stringType = getFileType(filePath);

                intent = APIFileUtils.getIntentByFileType(stringType, filePath);
            }

            // Any failure to start an activity, typically no app able to handle the intent, shows
            // a short toast instead of propagating.
            try {
                //应该根据文件类型，选择应用程序打开
                currentActivity.startActivity(intent);

            } catch (Exception e) {
                //未找到应用程序的异常提醒
                Toast.makeText(currentActivity, "找不到打开此文件的应用！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_FROM_ACTIVITY:
                    // 获取返回的文件路径等其他信息
                    List<String> list = data.getStringArrayListExtra("paths");

                    String filePaths = "";

                    if (list.size() != 0) {
                        for (String file : list) {
                            filePaths += file + ",*";
                        }
                    }

                    WritableMap response = Arguments.createMap();
                    if( list.size() == 0 )
                    {
                        response.putBoolean("success", false);
                        response.putString("paths", "");
                        response.putString("error", "get path faild");
                    }
                    else
                    {
                        response.putString("paths", filePaths);
                        response.putBoolean("success", true);
                        response.putInt("number", list.size());
                    }

                    mCallBack.invoke(response);

                    break;
            }

        } else {

            // Any non-OK result for the picker, such as the user backing out, is reported as error
            // "Cancel" through the stored callback.
            switch (requestCode) {
                case REQUESTCODE_FROM_ACTIVITY:
                    WritableMap response = Arguments.createMap();
                    response.putBoolean("success", false);
                    response.putString("paths", "");
                    response.putString("error", "Cancel");

                    mCallBack.invoke(response);

                    break;
            }

        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Classifies a path by the text from its last dot onward, ignoring case, and returns the
     * integer code that getIntentByFileType expects. "report.PDF" gives ".PDF", which matches
     * ".pdf" and returns 0x18. A name with no dot returns the default 1, as does an extension
     * found in no list.
     */
    public static int getFileType(String filename) {

        int type = 1;

        if (!filename.contains(".")) {
            return type;
        }

        String[] mime_type_doc = new String[]{
                ".docx",
                ".doc"

        };

        //文件扩展名
        String fileExName = filename.substring(filename.lastIndexOf("."));
        if (fileExName.equalsIgnoreCase(mime_type_doc[1]) || fileExName.equalsIgnoreCase(mime_type_doc[0])) {
            type = 0x15;
        } else if (fileExName.equalsIgnoreCase(".xls") || fileExName.equalsIgnoreCase(".xlsx")) {
            type = 0x16;
        } else if (fileExName.equalsIgnoreCase(".ppt") || fileExName.equalsIgnoreCase(".pptx")) {
            type = 0x17;
        } else if (fileExName.equalsIgnoreCase(".pdf")) {
            type = 0x18;
        } else if (fileExName.equalsIgnoreCase(".txt")) {
            type = 0x19;
        } else {

            // Photo extensions are checked before video and music, so an extension present in more
            // than one list takes the first match.
            for (String str : APIFileUtils.MIME_TYPE_PHOTO) {
                if (str.equalsIgnoreCase(fileExName)) {
                    return 0xe;
                }
            }

            for (String str : APIFileUtils.MIME_TYPE_VIDEO_ALL) {
                if (str.equalsIgnoreCase(fileExName)) {
                    return 0x2;
                }
            }
            for (String str : APIFileUtils.MIME_TYPE_MUSIC) {
                if (str.equalsIgnoreCase(fileExName)) {
                    return 0xd;
                }
            }
        }

        return type;
    }

    @ReactMethod
    public void setclipboard(String text, Callback callback){

        ClipboardManager clipboardManager=getClipManager();
        //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData mClipData=ClipData.newPlainText("Label",text);
        //把数据集设置到剪贴板
        if(clipboardManager != null){
            clipboardManager.setPrimaryClip(mClipData);
        }

        WritableMap response = Arguments.createMap();
        // Success only reflects whether a clipboard manager was available, which needs a current
        // activity.
        if(clipboardManager == null){
            response.putBoolean("success", false);
            callback.invoke(response);
        }else{
            response.putBoolean("success", true);
            callback.invoke(response);
        }

    }

    @ReactMethod
    public void getclipboard(Callback callback){
        ClipboardManager clipboardManager=getClipManager();
        WritableMap response = Arguments.createMap();
        String paste ="";
        // Stays true even when there is no activity or clipboard content; those cases return an
        // empty paste.
        Boolean success = true;
        ClipData clip = clipboardManager == null ? null : clipboardManager.getPrimaryClip();
        if(clipboardManager != null && clip != null){
            // Only the first item of the clip is read; any further items are ignored.
            ClipData.Item item= clip.getItemAt(0);
            // A URI or intent item holds no text, and pastes as empty.
            if (item.getText( ) != null) {
                paste = item.getText( ).toString( );
            }

        }

        response.putString("paste", paste);
        response.putBoolean("success",success);
        callback.invoke(response);

    }

    /**
     * Returns null when no activity is in the foreground; both clipboard methods check for that.
     */
    public ClipboardManager getClipManager( ){
        Activity copyactivity = getCurrentActivity();
        if( copyactivity == null ){ return null; }
        return (ClipboardManager) copyactivity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
    }
}
