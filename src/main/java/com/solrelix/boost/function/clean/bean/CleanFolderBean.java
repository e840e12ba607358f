package com.solrelix.boost.function.clean.bean;

import com.solrelix.boost.util.file.FileUtil;

import java.io.File;

/**
 * An item that is one folder, with the number of folders and files it holds.
 */
public class CleanFolderBean extends CleanItemBean {

    private final int fileCount;
    private final int folderCount;

    public CleanFolderBean(CleanGroupType groupType, String title, File folder) {
        super(groupType, title, folder.getPath(), FileUtil.getSize(folder));
        int[] counts = FileUtil.count(folder);
        fileCount = counts[0];
        folderCount = counts[1];
    }

    public int getFileCount() {
        return fileCount;
    }

    public int getFolderCount() {
        return folderCount;
    }
}
