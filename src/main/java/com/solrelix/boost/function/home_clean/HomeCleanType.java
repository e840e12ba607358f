package com.solrelix.boost.function.home_clean;

/**
 * What the home screen's quick clean cleaned.
 */
public enum HomeCleanType {
    CLEAN_INVALID_FILES,
    CLEAN_LARGE_FILES,
    CLEAN_PRIVACY,
    CLEAN_QQ,
    CLEAN_WE_CHAT,
    CLEAN_VIDEO_FILES,
    SAVE_BATTERY
}
