package com.solrelix.boost.function.picture.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps downloaded pictures as files: one file per address in a cache folder.
 */
public class PictureFileUtil {

    public static final String CACHE_DIR = "/picture_cache";

    public static File getCacheFile(String url, String dir) {
        return new File(dir, Integer.toHexString(url.hashCode()) + ".jpg");
    }

    /**
     * @return the path of the saved file, or null when it could not be written
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
