package com.solrelix.boost.function.gameboost.util;

import android.content.Context;

import java.util.Locale;

public class LocaleUtils {

    /**
     * The country of the current configuration's locale, such as "CN" or "US".
     */
    public static String getRegion(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? null : locale.getCountry();
    }
}
