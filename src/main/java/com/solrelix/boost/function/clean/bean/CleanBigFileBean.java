/*
 * Builds a big-file item from one large file. Paths under /DCIM/.thumbnails are flagged as gallery
 * thumbnails.
 */
package com.solrelix.boost.function.clean.bean;

import java.io.File;

public class CleanBigFileBean extends CleanItemBean {

    private final CleanFileFlag fileFlag;

    public CleanBigFileBean(File file) {
        super(CleanGroupType.BIG_FILE, file.getName(), file.getPath(), file.length());
        fileFlag = file.getPath().contains("/DCIM/.thumbnails") ? CleanFileFlag.GALLERY_THUMBNAILS : CleanFileFlag.NORMAL;
    }

    public CleanFileFlag getFileFlag() {
        return fileFlag;
    }

    /**
     * Gallery thumbnails are selected only through the confirm dialog each time.
     */
    public boolean isConfirmed() {
        // Returns false in every case, so the confirm dialog is required each time.
        return false;
    }
}
