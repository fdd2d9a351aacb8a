/*
 * Draws one filled shield outline, defined in a 497 by 512 unit artwork space and fitted uniformly
 * into the target box at (cx, cy). draw computes the fit scale and stores it in a static field,
 * resets the static paints through applyStrokeFlags, and rebuilds the static path each call before
 * scaling it with the matrix. applyStrokeFlags uses that stored scale for the miter limit, so draw
 * sets it first. Every ShieldIcon shares the same paints, path, matrix and scale.
 */
package app.graphics.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import effects.ShadowRenderer;

public class ShieldIcon extends ShadowRenderer {
    /**
     * Shared by all ShieldIcon instances, so this holds the scale from the latest draw call, which
     * applyStrokeFlags reads for code 1.
     */
    public static float scale;
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float cw, float ch, float cx, float cy, boolean clear) {
        float minBoundRatio = 497.0f;
        float scaleX = cw / minBoundRatio;

        float minRatio = 512.0f;
        float scaleY = ch / minRatio;

        // Fit the 497x512 artwork into the target box
        float scale = (scaleX < scaleY) ? scaleX : scaleY;
        this.scale = scale;

        applyStrokeFlags();
        canvas.save();
        // For example, cw=497 and ch=256 give scaleX 1 and scaleY 0.5, so scale is 0.5, x is
        // 124.25 + cx - 11 and y is cy - 1.
        canvas.translate((cw - minBoundRatio * scale) / 2 + cx - 11, (ch - minRatio * scale) / 2 + cy - 1);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        // The stroke colour has alpha 0, so the stroke pass leaves the fill as the only visible
        // part.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // This shifts the shape down by 0.34 artwork units, scaled to pixels by the fit scale.
        canvas.translate(0.0f, 0.34f * scale);
        canvas.scale(1, 1);
        canvas.save();

        // The path is reset because the shared path was transformed in place on the previous call
        // and must not keep old contours.
        path.reset();
        // The outline starts at (0, 48.71), runs clockwise over the curved top and right side to
        // the bottom-right at (403.78, 512.16), then returns along the bottom and left edges.
        path.moveTo(0.0f, 48.71f);
        path.cubicTo(0.0f, 48.71f, 232.10f, -40.45f, 307.11f, 22.85f);
        path.cubicTo(317.91f, 34.45f, 327.48f, 47.09f, 327.26f, 71.73f);
        path.cubicTo(327.59f, 78.92f, 331.34f, 88.42f, 336.14f, 93.5f);
        path.cubicTo(356.91f, 114.84f, 391.78f, 106.16f, 407.99f, 99.67f);
        path.cubicTo(426.04f, 92.01f, 442.01f, 80.63f, 453.09f, 63.06f);
        path.cubicTo(470.62f, 64.23f, 515.77f, 134.32f, 489.84f, 164.53f);
        path.cubicTo(473.77f, 181.48f, 462.58f, 167.48f, 434.13f, 190.32f);
        path.cubicTo(415.16f, 208.31f, 404.66f, 232.17f, 399.92f, 269.47f);
        path.cubicTo(399.80f, 299.08f, 398.47f, 323.10f, 399.65f, 366.42f);
        path.cubicTo(401.46f, 414.77f, 403.78f, 512.16f, 403.78f, 512.16f);
        path.lineTo(0.0f, 512.16f);
        path.lineTo(0.0f, 48.71f);

        // This maps artwork units to pixels using the fit scale from draw.
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        applyStrokeFlags(3, 2, 0, 1);
        canvas.restore();
        applyStrokeFlags();
        // The third restore matches the three saves, so the caller gets its canvas state back
        // unchanged.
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
        // Codes are applied in the order given and unknown values are skipped; code 1 depends on
        // the static scale already being set.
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
