package com.solrelix.boost.data;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.clean.bean.JunkItem;

import java.io.File;

/**
 * Finds the installer APKs lying in the download folder.
 */
public class JunkDataManager {

    private static final JunkDataManager sInstance = new JunkDataManager();

    public static JunkDataManager getInstance() {
        return sInstance;
    }

    /**
     * @return the downloaded APK of the package, or null when there is none
     */
    public JunkItem getItemByPackage(String packageName) {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        if (files == null) {
            return null;
        }
        PackageManager pm = BCleanApplication.getAppContext().getPackageManager();
        for (File file : files) {
            if (file.getName().endsWith(".apk")) {
                PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
                if (info != null && info.packageName.equals(packageName)) {
                    return new JunkItem(file.length());
                }
            }
        }
        return null;
    }
}
