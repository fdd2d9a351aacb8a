/*
 * Draws one filled vector banner shape. The shape is defined in a 508 by 513 unit artwork space,
 * scaled uniformly to fit the target box and centred at (cx, cy). draw computes the fit scale and
 * rebuilds the shared path on each call, then applyStrokeFlags resets the shared paints.
 * applyStrokeFlags reads the stored scale for the miter limit, so draw must assign scale before
 * calling it.
 */
package app.graphics.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import effects.ShadowRenderer;

public class BannerIcon extends ShadowRenderer {
    /**
     * Static, so it holds the fit scale from the most recent draw on any BannerIcon, and
     * applyStrokeFlags reads it from here.
     */
    public static float scale;
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float cw, float ch, float cx, float cy, boolean clear) {
        float minBoundRatio = 508.0f;
        float scaleX = cw / minBoundRatio;

        float minRatio = 513.0f;
        float scaleY = ch / minRatio;

        // Fit the 508x513 artwork into the target box
        float scale = (scaleX < scaleY) ? scaleX : scaleY;
        this.scale = scale;

        applyStrokeFlags();
        canvas.save();
        // Centres the scaled artwork, then applies fixed shifts of -4 and -1. For example, cw=254
        // and ch=513 give scale 0.5, so x = cx - 4 and y = 128.25 + cy - 1.
        canvas.translate((cw - minBoundRatio * scale) / 2 + cx - 4, (ch - minRatio * scale) / 2 + cy - 1);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        // Alpha 0 makes the stroke pass invisible, so the visible shape comes from the fill, which
        // keeps the colour set by the reset.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        canvas.translate(0.0f, 0.33f * scale);
        canvas.scale(1, 1);
        canvas.save();
        // The reset is needed because the shared path is transformed in place below and would
        // otherwise keep the previous call's contours.
        path.reset();
        path.moveTo(0.0f, 0.0f);
        path.lineTo(508.9f, 0.0f);
        path.cubicTo(508.9f, 0.0f, 433.43f, 102.55f, 446.98f, 185.27f);
        path.cubicTo(403.92f, 175.6f, 384.57f, 306.21f, 322.17f, 332.81f);
        path.cubicTo(255.42f, 379.25f, 166.41f, 448.91f, 168.34f, 449.4f);
        path.cubicTo(128.77f, 443.95f, 31.44f, 475.03f, 0.97f, 513.25f);
        path.lineTo(0.0f, 0.0f);

        // Artwork units become pixels here through the matrix, while the canvas carries only the
        // translations.
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        applyStrokeFlags(3, 2, 0, 1);
        canvas.restore();
        applyStrokeFlags();
        // This third restore matches the three saves, leaving the canvas as it was on entry.
        canvas.restore();
    }

    // Resets both paints, then applies each style code in order
    public static void applyStrokeFlags(Integer... options) {
        fillPaint.reset();
        strokePaint.reset();
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Codes run in the order given and unknown codes are ignored; with no arguments, only the
        // base reset state applies.
        for (int option : options) {
            switch (option) {
                case 3:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
                case 2:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 1:
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                case 0:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
            }
        }
    }
}
