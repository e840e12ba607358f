/*
 * Checks and deletes files by path, where a null or empty path counts as absent.
 */
package com.solrelix.boost.util.file;

import android.text.TextUtils;

import java.io.File;

public class FileHelper {

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return exists(path) && new File(path).delete();
    }
}
