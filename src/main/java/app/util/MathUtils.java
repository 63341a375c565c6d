/*
 * Small numeric helpers for clamping and linear mapping, plus a bitmap allocator that retries once
 * after an out-of-memory error.
 */
package app.util;

import android.graphics.Bitmap;

public abstract class MathUtils {
    public static int clamp(int value, int min, int max) {
        // If min exceeds max, max wins: clamp(5, 10, 3) returns 3.
        return Math.min(max, Math.max(value, min));
    }

    /**
     * For example, lerp(5, 0, 10, 100, 200) gives 150; inputs outside the left range extrapolate,
     * and equal left bounds divide by zero.
     */
    public static double lerp(double value, double left_min, double left_max, double right_min, double right_max) {
        // Map value from [left_min, left_max] onto [right_min, right_max]
        return right_min + (value - left_min) / (left_max - left_min) * (right_max - right_min);
    }

    public static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config) {
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            // If this second attempt fails, its OutOfMemoryError is not caught and reaches the
            // caller.
            result = Bitmap.createBitmap(width, height, config);
        }

        return result;
    }
}
