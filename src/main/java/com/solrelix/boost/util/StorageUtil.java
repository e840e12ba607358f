/*
 * Lists the roots of mounted shared storage, which here is at most the primary external storage.
 */
package com.solrelix.boost.util;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class StorageUtil {

    /**
     * The roots of the mounted shared storages.
     */
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        // A read-only or unmounted state fails this check and leaves the list empty.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getPath());
        }
        return paths;
    }
}
