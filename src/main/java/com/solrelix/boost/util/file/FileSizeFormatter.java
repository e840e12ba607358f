package com.solrelix.boost.util.file;

import java.util.Locale;

/**
 * Turns a size in bytes into a short number and its unit, such as "12.5" and MB.
 */
public class FileSizeFormatter {

    public enum SizeUnit {
        B, KB, MB, GB, TB
    }

    public static class FormattedSize {
        public final String size;
        public final SizeUnit unit;

        FormattedSize(String size, SizeUnit unit) {
            this.size = size;
            this.unit = unit;
        }

        @Override
        public String toString() {
            return size + unit;
        }

        public String toFullString() {
            return size + " " + unit;
        }
    }

    /**
     * A memory size, given in KB as the running apps hold it.
     */
    public static FormattedSize format(long kilobytes) {
        return formatSize(kilobytes * 1024);
    }

    public static FormattedSize formatSize(long bytes) {
        double value = Math.max(bytes, 0);
        int unit = 0;
        while (value >= 1024 && unit < SizeUnit.values().length - 1) {
            value /= 1024;
            unit++;
        }
        // Whole bytes, else one decimal below 100 and none above.
        String size = unit == 0 || value >= 100
                ? String.valueOf(Math.round(value))
                : String.format(Locale.US, "%.1f", value);
        return new FormattedSize(size, SizeUnit.values()[unit]);
    }
}
