package com.solvalor.newpiceditorrepo.ui.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Small bitmap operations that the tools share.
 */
public final class ToolBitmaps {

    private ToolBitmaps() {
    }

    /** A soft blur: the image shrunk by factor and stretched back with filtering. */
    public static Bitmap blur(Bitmap source, int factor) {
        // The max(1) keeps images smaller than factor from giving a zero size. 1000x600 with
        // factor 10 shrinks to 100x60.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / factor),
                Math.max(1, source.getHeight() / factor), true);
        Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        // Copied only when not mutable, so callers can always draw into the result.
        return result.isMutable() ? result : result.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** A new bitmap of the source drawn through the colour matrix. */
    public static Bitmap filter(Bitmap source, ColorMatrix colorMatrix) {
        // Always a fresh ARGB_8888 bitmap; the source is left untouched.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /** A mutable ARGB copy. */
    public static Bitmap copy(Bitmap source) {
        // Mutable, so callers can draw into it without touching the source.
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
