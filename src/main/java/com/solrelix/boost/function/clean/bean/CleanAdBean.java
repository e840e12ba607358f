/*
 * An ad folder item, titled with the folder's own name.
 */
package com.solrelix.boost.function.clean.bean;

import java.io.File;

public class CleanAdBean extends CleanFolderBean {

    public CleanAdBean(File folder) {
        super(CleanGroupType.AD, folder.getName(), folder);
    }
}
