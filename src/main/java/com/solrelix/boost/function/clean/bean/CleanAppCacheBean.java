package com.solrelix.boost.function.clean.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An installed app's cache on the storage: its path is the package name (icons load by it), and
 * each entry of the cache folder is a sub item that cleaning deletes.
 */
public class CleanAppCacheBean extends CleanItemBean {

    public CleanAppCacheBean(String appName, String packageName, List<File> entries) {
        super(CleanGroupType.APP_CACHE, appName, packageName, new ArrayList<String>(), 0);
        for (File entry : entries) {
            CleanPathSubItemBean subItem = new CleanPathSubItemBean(packageName, entry);
            getSubItems().add(subItem);
            getPaths().add(entry.getPath());
            size += subItem.getSize();
        }
    }
}
