package com.solrelix.boost.function.clean.bean;

/**
 * One app's internal cache under the system cache item, cleared from the app's settings.
 */
public class CleanAppCacheSubItemBean extends CleanSubItemBean {

    private final String packageName;

    public CleanAppCacheSubItemBean(String itemKey, String title, String packageName, String cachePath, long size) {
        super(itemKey, title, cachePath, size);
        this.packageName = packageName;
    }

    @Override
    public boolean isAppCache() {
        return true;
    }

    public String getPackageName() {
        return packageName;
    }
}
