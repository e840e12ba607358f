package com.solrelix.boost.theme;

/**
 * The colours that tell how full the memory is.
 */
public class ColorUtils {

    /**
     * Green below 60 percent of the RAM used, orange below 80, red from there.
     */
    public static int getRamColor(float usedPercentage) {
        if (usedPercentage < 60f) {
            return 0xFF43A047;
        }
        return usedPercentage < 80f ? 0xFFFB8C00 : 0xFFE53935;
    }
}
