// Stand-in for com.leon.lfilepickerlibrary.LFilePicker of the LFilePicker library.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

/** Opens LFilePickerActivity for a result whose RESULT_PATHS extra lists the chosen files. */
public class LFilePicker {
    public static final String EXTRA_TITLE = "title", EXTRA_MULTI_MODE = "mutilyMode",
            EXTRA_NOT_FOUND = "notFoundFiles", EXTRA_PATH = "path", RESULT_PATHS = "paths";

    private Activity mActivity;
    private int mRequestCode;
    private String mTitle, mNotFound;
    private boolean mMulti = true;

    public LFilePicker withActivity(Activity a) { mActivity = a; return this; }

    public LFilePicker withRequestCode(int code) { mRequestCode = code; return this; }

    public LFilePicker withTitle(String title) { mTitle = title; return this; }

    public LFilePicker withMutilyMode(boolean multi) { mMulti = multi; return this; }

    public LFilePicker withNotFoundBooks(String text) { mNotFound = text; return this; }

    /**
     * Unlike the library's start(), which throws an explicit exception when no activity or
     * fragment was given, this stub runs no check, so calling start() before withActivity fails
     * with a NullPointerException.
     */
    public void start() {
        mActivity.startActivityForResult(new Intent(mActivity, LFilePickerActivity.class)
                .putExtra(EXTRA_TITLE, mTitle).putExtra(EXTRA_MULTI_MODE, mMulti)
                .putExtra(EXTRA_NOT_FOUND, mNotFound)
                .putExtra(EXTRA_PATH, Environment.getExternalStorageDirectory().getAbsolutePath()), mRequestCode);
    }
}
