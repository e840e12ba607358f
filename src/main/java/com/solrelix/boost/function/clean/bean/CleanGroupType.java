/*
 * Declares the clean groups in order, each with a title string and one icon resource.
 */
package com.solrelix.boost.function.clean.bean;

import com.solrelix.boost.R;

/**
 * The groups of the clean list, in list order, with their title and icons.
 */
public enum CleanGroupType {
    APP_CACHE(R.string.clean_group_app_cache, R.drawable.clean_icon_app_cache),
    SYS_CACHE(R.string.clean_group_sys_cache, R.drawable.clean_item_sys_cache_icon),
    RESIDUE(R.string.clean_group_residue, R.drawable.clean_icon_residue),
    AD(R.string.clean_group_ad, R.drawable.clean_icon_ad),
    TEMP(R.string.clean_group_temp, R.drawable.clean_icon_temp),
    APK(R.string.clean_group_apk, R.drawable.clean_icon_apk),
    BIG_FILE(R.string.clean_group_big_file, R.drawable.clean_icon_big_file),
    MEMORY(R.string.clean_group_memory, R.drawable.clean_icon_memory);

    private final int titleId;
    private final int iconId;

    CleanGroupType(int titleId, int iconId) {
        this.titleId = titleId;
        this.iconId = iconId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getGroupIconId() {
        return iconId;
    }

    /**
     * Returns the same icon as the group, so group and child rows share one picture.
     */
    public int getChildIconId() {
        return iconId;
    }
}
