package com.solrelix.boost.floatwindow;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Small copies of bitmaps, and dp as pixels.
 */
public class BitmapUtils {

    private static final int SMALL_SIZE = 64;

    /**
     * A copy at most 64 pixels on its longer side, which is enough for a blurred background.
     */
    public static Bitmap scaleDown(Bitmap bitmap) {
        float scale = Math.min(1f, SMALL_SIZE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
