/*
 * Blurs a bitmap by running a sliding-window box blur over a copy of its pixels, first along rows
 * and then along columns. Both passes run twice, which smooths more than a single pass. It also
 * renders any drawable into a bitmap.
 */
package com.solrelix.boost.util.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageBlurUtil {

    /**
     * A blurred copy of bitmap: a box blur of the given radius in px, run twice each way.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            // Rows: height lines, each width long, with pixels 1 apart and lines width apart; the
            // radius is capped at the line's last index, so a 1 px wide bitmap gets radius 0.
            boxBlur(pixels, width, height, 1, width, Math.min(radius, width - 1));
            // Columns: width lines, each height long, with pixels width apart and lines starting 1
            // apart.
            boxBlur(pixels, height, width, width, 1, Math.min(radius, height - 1));
        }
        // The result is a new bitmap; getPixels left the input untouched.
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each line of length pixels, step apart, over radius pixels either side; the lines
     * start lineStep apart.
     */
    private static void boxBlur(int[] pixels, int length, int lines, int step, int lineStep, int radius) {
        // Holds the line's original values, because pixels is overwritten in place as the window
        // moves.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            // A sliding window: the sums hold the channels of line[from..to].
            int a = 0, r = 0, g = 0, b = 0;
            // to = -1 starts the window empty.
            int from = 0, to = -1;
            for (int i = 0; i < length; i++) {
                // Grows the right edge to i + radius, clipped at the line's end.
                while (to < Math.min(length - 1, i + radius)) {
                    int c = line[++to];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                // Drops the pixels left of i - radius; near the edges the window is shorter, e.g.
                // radius 2 at i = 0 covers line[0..2], so n = 3.
                while (from < i - radius) {
                    int c = line[from++];
                    a -= c >>> 24;
                    r -= (c >> 16) & 0xff;
                    g -= (c >> 8) & 0xff;
                    b -= c & 0xff;
                }
                int n = to - from + 1;
                // Integer division truncates each channel's average; >>> above keeps an alpha of
                // 255 from being sign-extended.
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // The drawable's own bitmap is returned itself, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without an intrinsic size reports -1, so it gets at least a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
