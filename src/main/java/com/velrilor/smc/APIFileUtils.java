/*
 * Holds the extension lists and turns a numeric file-type code into a view intent. A caller picks
 * the code from a path's extension, then passes the code and the path here to get an intent that
 * opens the file.
 */
package com.velrilor.smc;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Extension lists read by ApiModule.getFileType, and the view intent for each type code it returns.
 */
public class APIFileUtils {

    public static final String[] MIME_TYPE_PHOTO = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static final String[] MIME_TYPE_VIDEO_ALL = {".mp4", ".3gp", ".avi", ".mkv", ".mov", ".wmv", ".flv", ".rmvb"};

    public static final String[] MIME_TYPE_MUSIC = {".mp3", ".aac", ".amr", ".wav", ".ogg", ".m4a", ".flac"};

    public static Intent getIntentByFileType(int type, String filePath) {
        String mimeType;
        switch (type) {
            case 0x15: mimeType = "application/msword"; break;
            case 0x16: mimeType = "application/vnd.ms-excel"; break;
            case 0x17: mimeType = "application/vnd.ms-powerpoint"; break;
            case 0x18: mimeType = "application/pdf"; break;
            case 0x19: mimeType = "text/plain"; break;
            case 0xe: mimeType = "image/*"; break;
            case 0x2: mimeType = "video/*"; break;
            case 0xd: mimeType = "audio/*"; break;
            // Any code without a case gets the wildcard type, which leaves the choice of app to
            // the system.
            default: mimeType = "*/*"; break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This flag is needed when the intent is started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
        return intent;
    }
}
