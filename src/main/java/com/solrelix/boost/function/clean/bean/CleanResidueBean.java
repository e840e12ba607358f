/*
 * Residue item for a folder whose name matches no installed package. The constructor walks the
 * whole folder tree once and records every file whose extension maps to image, video, music or
 * document. CleanHelper.deliver leaves the item unchecked when any such file was found.
 */
package com.solrelix.boost.function.clean.bean;

import com.solrelix.boost.function.clean.file.FileType;
import com.solrelix.boost.function.clean.file.FileTypeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The folder that a removed app left behind. Pictures, videos, music and documents in it are the
 * user's own files, and ask for a confirmation before they are selected.
 */
public class CleanResidueBean extends CleanFolderBean {

    private final String appName;
    private final HashSet<FileType> sensitiveFileTypes = new HashSet<>();
    private final List<String> sensitiveFiles = new ArrayList<>();
    private final HashSet<String> sensitiveFolders = new HashSet<>();

    public CleanResidueBean(String packageName, File folder) {
        super(CleanGroupType.RESIDUE, folder.getName(), folder);
        // appName holds the package name given by the caller. A removed package has no installed
        // label to use instead.
        appName = packageName;
        collect(folder);
    }

    /**
     * Anything listFiles cannot list is treated as a leaf. This covers plain files, and also
     * folders that can't be read, which are then classed by their name alone.
     */
    private void collect(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            FileType type = FileTypeUtil.getFileType(file.getName());
            // APKs, archives and unknown types are skipped. Only images, video, music and
            // documents are recorded.
            if (type != FileType.OTHER && type != FileType.APK && type != FileType.COMPRESSION) {
                sensitiveFileTypes.add(type);
                sensitiveFiles.add(file.getPath());
                // sensitiveFolders is a set, so each parent folder is kept once however many
                // matching files it holds. sensitiveFiles keeps every path, in visit order.
                sensitiveFolders.add(file.getParent());
            }
            return;
        }
        for (File child : files) {
            collect(child);
        }
    }

    public String getAppName() {
        return appName;
    }

    public HashSet<FileType> getSensitiveFileTypes() {
        return sensitiveFileTypes;
    }

    public List<String> getSensitiveFiles() {
        return sensitiveFiles;
    }

    public HashSet<String> getSensitiveFolders() {
        return sensitiveFolders;
    }
}
