/*
 * Draws one filled crest outline, defined in a 415 by 512 unit artwork space and fitted uniformly
 * into the target box at (cx, cy). draw stores the fit scale in a static field, resets the static
 * paints through applyStrokeFlags, and rebuilds the static path before scaling it with the matrix.
 * When clear is true, both fill and stroke draw with ShadowRenderer.clearMode. The paints, path,
 * matrix and scale are shared by every CrestIcon, so each draw overwrites the state left by the
 * previous one.
 */
package app.graphics.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import effects.ShadowRenderer;

public class CrestIcon extends ShadowRenderer {
    /**
     * Written by draw before applyStrokeFlags runs, because style code 1 sets the miter limit from
     * this value.
     */
    public static float scale;
    public static final Matrix matrix = new Matrix();
    public static final Paint fillPaint = new Paint();
    public static final Paint strokePaint = new Paint();
    public static final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float cw, float ch, float cx, float cy, boolean clear) {
        float minBoundRatio = 415.0f;
        float scaleX = cw / minBoundRatio;

        float minRatio = 512.0f;
        float scaleY = ch / minRatio;

        // Fit the 415x512 artwork into the target box
        float scale = (scaleX < scaleY) ? scaleX : scaleY;
        this.scale = scale;

        applyStrokeFlags();

        canvas.save();
        // Unlike the other icons, this one has no fixed pixel shift. For example, cw=415 and
        // ch=1024 give scaleX 1 and scaleY 2, so scale is 1, x is cx and y is 256 + cy.
        canvas.translate((cw - minBoundRatio * scale) / 2 + cx, (ch - minRatio * scale) / 2 + cy);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        // The transfer mode is set after applyStrokeFlags because Paint.reset would clear it; both
        // the fill and the stroke pass below use it.
        if (clear) {
            fillPaint.setXfermode(ShadowRenderer.clearMode);
            strokePaint.setXfermode(ShadowRenderer.clearMode);
        }
        // A fully transparent stroke colour means the stroke adds nothing visible; the shape shows
        // through the fill alone.
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        // This small horizontal nudge is in canvas pixels scaled by the fit scale, so it stays
        // proportional to the icon's size.
        canvas.translate(0.20f * scale, 0.0f);
        canvas.scale(1, 1);
        canvas.save();
        canvas.save();
        // The path is rebuilt from scratch because the previous call left it transformed to that
        // call's scale.
        path.reset();
        // The outline starts and ends at (7.73, 512.72) on the bottom edge, with the last curve
        // bringing the contour back to that point.
        path.moveTo(7.73f, 512.72f);
        path.cubicTo(7.73f, 512.72f, 52.28f, 505.55f, 59.96f, 453.06f);
        path.cubicTo(60.47f, 431.56f, 55.35f, 407.75f, 69.44f, 385.98f);
        path.cubicTo(111.17f, 383.42f, 107.07f, 355.0f, 99.65f, 344.51f);
        path.cubicTo(88.89f, 328.38f, 84.54f, 325.05f, 84.54f, 325.05f);
        path.cubicTo(84.54f, 325.05f, 136.26f, 339.9f, 129.35f, 277.17f);
        path.cubicTo(118.85f, 248.49f, 159.81f, 246.7f, 177.23f, 247.21f);
        path.cubicTo(227.15f, 243.12f, 213.33f, 191.4f, 212.56f, 188.07f);
        path.cubicTo(217.17f, 177.06f, 172.36f, 75.93f, 164.94f, 57.24f);
        path.cubicTo(157.0f, 43.41f, 159.3f, 5.52f, 167.24f, 0.4f);
        path.cubicTo(175.18f, 0.4f, 415.59f, 0.4f, 415.59f, 0.4f);
        path.cubicTo(415.59f, 0.4f, 394.86f, 7.4f, 378.98f, 111.52f);
        path.cubicTo(384.61f, 136.44f, 386.41f, 130.72f, 383.08f, 150.43f);
        path.cubicTo(382.82f, 171.94f, 357.9f, 192.87f, 349.79f, 201.13f);
        path.cubicTo(340.58f, 210.51f, 281.94f, 250.54f, 273.5f, 263.86f);
        path.cubicTo(261.46f, 285.87f, 268.12f, 303.8f, 292.19f, 324.02f);
        path.cubicTo(299.35f, 330.42f, 305.5f, 335.03f, 305.5f, 335.03f);
        path.cubicTo(305.5f, 335.03f, 311.64f, 346.04f, 304.22f, 357.56f);
        path.cubicTo(296.79f, 369.09f, 289.37f, 378.05f, 287.83f, 385.73f);
        path.cubicTo(289.88f, 392.64f, 306.52f, 403.91f, 303.96f, 410.05f);
        path.cubicTo(279.13f, 426.18f, 278.87f, 440.52f, 288.86f, 456.39f);
        path.cubicTo(302.68f, 477.13f, 294.75f, 504.53f, 284.25f, 512.72f);
        path.cubicTo(268.25f, 512.72f, 7.73f, 512.72f, 7.73f, 512.72f);

        // The matrix scales the path points by the fit scale, so the canvas transform supplies
        // only the centring and the nudge.
        path.transform(matrix);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        // Every later call restores the base paint state with the same four stroke codes, so paint
        // settings do not carry over between steps.
        applyStrokeFlags(3, 2, 0, 1);
        canvas.restore();
        applyStrokeFlags(3, 2, 0, 1);
        canvas.save();
        canvas.restore();
        applyStrokeFlags(3, 2, 0, 1);
        canvas.restore();
        applyStrokeFlags();
        // The fourth restore matches the four outer saves; the save and restore in between cancel
        // each other.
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
        // Code 1 multiplies by the static scale, so its result depends on the last value draw
        // stored.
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
