/*
 * Deletes files through one shared instance: each path in the list goes, in list order, to
 * FileHelper.deleteFile.
 */
package com.solrelix.boost.function.filecategory;

import com.solrelix.boost.function.clean.file.FileType;
import com.solrelix.boost.util.file.FileHelper;

import java.util.List;

public class FileCategoryManager {

    private static final FileCategoryManager sInstance = new FileCategoryManager();

    public static FileCategoryManager getInstance() {
        return sInstance;
    }

    public void deleteFiles(FileType type, List<String> paths) {
        // An empty list deletes nothing, and a null list throws here.
        for (String path : paths) {
            FileHelper.deleteFile(path);
        }
    }
}
