/*
 * Sub item built from one file or folder on disk. The base class gets the file's name, path and
 * measured size, and the file and folder counts are measured once, when the object is constructed.
 */
package com.solrelix.boost.function.clean.bean;

import android.content.Context;

import com.solrelix.boost.util.file.FileUtil;

import java.io.File;

/**
 * A folder or file inside an app's cache, with its counts.
 */
public class CleanPathSubItemBean extends CleanSubItemBean {

    private final int fileCount;
    private final int folderCount;

    public CleanPathSubItemBean(String itemKey, File file) {
        super(itemKey, file.getName(), file.getPath(), FileUtil.getSize(file));
        // Index 0 is stored as the file count and index 1 as the folder count. Later changes on
        // disk are not reflected.
        int[] counts = FileUtil.count(file);
        fileCount = counts[0];
        folderCount = counts[1];
    }

    /**
     * A plain path has no description and result level 0.
     */
    public String getDescription() {
        return null;
    }

    public int getResultLevel() {
        return 0;
    }

    public int getFileCount() {
        return fileCount;
    }

    public int getFolderCount() {
        return folderCount;
    }

    /**
     * The browser title is the file's own name.
     */
    public String getBrowserTitle(Context context) {
        return getTitle();
    }
}
