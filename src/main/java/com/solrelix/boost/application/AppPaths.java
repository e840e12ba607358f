package com.solrelix.boost.application;

import android.os.Environment;

/**
 * Where the app keeps its files on the shared storage.
 */
public class AppPaths {

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/PhoneCleaner";
}
