package com.solrelix.boost.data;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.solrelix.boost.application.BCleanApplication;
import com.solrelix.boost.function.clean.bean.JunkItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Finds the installer APKs lying in the download folder, and those that the junk scan found
 * elsewhere on storage.
 */
public class JunkDataManager {

    private static final JunkDataManager sInstance = new JunkDataManager();

    private final Set<File> mScannedApks = new CopyOnWriteArraySet<>();

    public static JunkDataManager getInstance() {
        return sInstance;
    }

    /**
     * An APK that the junk scan found.
     */
    public void addApk(File apk) {
        mScannedApks.add(apk);
    }

    /**
     * @return the installer APK of the package, or null when there is none
     */
    public JunkItem getItemByPackage(String packageName) {
        List<File> files = new ArrayList<>(mScannedApks);
        File[] downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        if (downloads != null) {
            files.addAll(Arrays.asList(downloads));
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
