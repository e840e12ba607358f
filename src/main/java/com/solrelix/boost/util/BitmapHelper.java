package com.solrelix.boost.util;

import android.graphics.Bitmap;

public class BitmapHelper {

    private static final int SHRUNK_SIZE = 100;

    /**
     * The centre of bitmap cut to the given width over height.
     */
    public static Bitmap cropToRatio(Bitmap bitmap, float ratio) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > height * ratio) {
            int croppedWidth = Math.max(1, Math.round(height * ratio));
            return Bitmap.createBitmap(bitmap, (width - croppedWidth) / 2, 0, croppedWidth, height);
        }
        int croppedHeight = Math.max(1, Math.round(width / ratio));
        return Bitmap.createBitmap(bitmap, 0, (height - croppedHeight) / 2, width, croppedHeight);
    }

    /**
     * A copy whose longer side is at most 100 px, for blurring.
     */
    public static Bitmap shrink(Bitmap bitmap) {
        float scale = SHRUNK_SIZE * 1f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
