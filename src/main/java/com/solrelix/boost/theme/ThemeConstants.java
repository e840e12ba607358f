package com.solrelix.boost.theme;

public class ThemeConstants {

    public static final String DEFAULT_THEME = "default";
}
