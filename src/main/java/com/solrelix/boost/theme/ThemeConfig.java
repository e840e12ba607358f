package com.solrelix.boost.theme;

/**
 * The theme the user picked; the app ships only the default one.
 */
public class ThemeConfig {

    public String getThemeName() {
        return ThemeConstants.DEFAULT_THEME;
    }
}
