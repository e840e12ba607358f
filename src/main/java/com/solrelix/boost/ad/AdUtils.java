package com.solrelix.boost.ad;

/**
 * The ad sources an AdData can come from, and their names in the statistics.
 */
public class AdUtils {

    public static final int SOURCE_VIEW = 0;
    public static final int SOURCE_TT = 1;
    public static final int SOURCE_GDT = 2;
    public static final int SOURCE_ADMOB = 3;
    public static final int SOURCE_FACEBOOK = 4;
    public static final int SOURCE_MOPUB = 5;
    public static final int SOURCE_OFFER = 6;

    private static final String[] NAMES = {"view", "tt", "gdt", "admob", "facebook", "mopub", "offer"};

    /**
     * @return the source's name, or "unknown" for a value that is no source, such as -1
     */
    public static String getAdType(int source) {
        return source >= 0 && source < NAMES.length ? NAMES[source] : "unknown";
    }
}
