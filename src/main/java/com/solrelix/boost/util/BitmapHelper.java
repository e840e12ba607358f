package com.solrelix.boost.util;

import android.graphics.Bitmap;

import com.solrelix.boost.floatwindow.BitmapUtils;

public class BitmapHelper {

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
     * A small copy for blurring, as the other blurred backgrounds take.
     */
    public static Bitmap shrink(Bitmap bitmap) {
        return BitmapUtils.scaleDown(bitmap);
    }
}
