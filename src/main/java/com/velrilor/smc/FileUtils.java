/*
 * Small file helpers: a random hex identifier, and a bitmap writer that reports failure as false
 * instead of throwing.
 */
package com.velrilor.smc;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileUtils {

    public static String getUUID() {
        // A random UUID with its dashes removed leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Writes the bitmap as a PNG to the given path. Returns false when it could not be written.
     */
    public static boolean saveBitmapToSD(Bitmap bitmap, String path, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value is ignored for it.
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
