package com.solrelix.boost.function.clean.bean;

/**
 * The app whose cache is to be looked at again after its settings screen.
 */
public class AppCacheGroupBean {

    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
