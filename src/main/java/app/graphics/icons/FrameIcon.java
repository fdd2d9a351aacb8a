/*
 * Draws a 512 by 316 unit rectangle band inside a 512 by 512 artwork space, fitted uniformly into
 * the target box at (cx, cy). Unlike the static icons, this class holds its own paints, path,
 * matrix and scale per instance, plus an optional colour filter that applyStyles reapplies after
 * every reset. draw either fills and strokes the rectangle, or in overlay mode only strokes it
 * with ShadowRenderer's shared overlay colour and width. drawOverlay turns overlay mode on only
 * for the length of one draw call.
 */
package app.graphics.icons;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import effects.ShadowRenderer;

public class FrameIcon extends ShadowRenderer {
    /**
     * Set by draw before applyStyles reads it for the miter limit (style code 2).
     */
    public float scale;
    public final Paint fillPaint = new Paint();
    public final Paint strokePaint = new Paint();
    public final Path path = new Path();
    public final Matrix matrix = new Matrix();
    /**
     * Starts as null, in which case no filter is applied; when set, applyStyles puts it back on
     * both paints after each reset.
     */
    public ColorFilter colorFilter = null;

    @Override
    public void draw(Canvas canvas, float cw, float ch, float cx, float cy, boolean clear) {
        float minBoundRatio = 512.0f;
        float scaleX = cw / minBoundRatio;

        float minRatio = 512.0f;
        float scaleY = ch / minRatio;

        // Fit the 512x512 artwork into the target box
        float scale = (scaleX < scaleY) ? scaleX : scaleY;
        this.scale = scale;

        applyStyles();
        canvas.save();
        // For example, cw=1024 and ch=512 give scaleX 2 and scaleY 1, so scale is 1, x is 256 + cx
        // and y is cy.
        canvas.translate((cw - minBoundRatio * scale) / 2 + cx, (ch - minRatio * scale) / 2 + cy);
        matrix.reset();
        matrix.setScale(scale, scale);
        canvas.save();
        strokePaint.setColor(Color.argb(0, 0, 0, 0));
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        strokePaint.setStrokeJoin(Paint.Join.MITER);
        strokePaint.setStrokeMiter(4 * scale);
        canvas.scale(1, 1);
        canvas.save();
        canvas.save();
        canvas.save();
        canvas.save();
        // An opaque black fill is set explicitly, because the later style resets would otherwise
        // leave only the reset default colour.
        fillPaint.setColor(Color.parseColor("#000000"));

        path.reset();
        // The rectangle runs across the full 512-unit width, from y=100 to y=416, leaving a
        // 100-unit margin above and a 96-unit margin below.
        path.moveTo(512, 100);
        path.lineTo(0, 100);
        path.lineTo(0, 416);
        path.lineTo(512, 416);
        path.lineTo(512, 100);

        path.transform(matrix);
        // This is applied after applyStyles and the colour setup so that the reset does not
        // discard the transfer mode.
        if (clear) {
            fillPaint.setXfermode(clearMode);
            strokePaint.setXfermode(clearMode);
        }
        // Overlay mode only strokes the outline with the shared color and width
        if (ShadowRenderer.overlayMode) {
            // Overlay uses overlayColor as the stroke colour and overlayStrokeWidth as its width,
            // replacing the transparent stroke.
            strokePaint.setColor(ShadowRenderer.overlayColor);
            // Setting the width here gives the overlay outline a real thickness instead of the
            // default stroke width.
            strokePaint.setStrokeWidth(ShadowRenderer.overlayStrokeWidth);
        } else {
            canvas.drawPath(path, fillPaint);
        }
        // This stroke pass runs in both modes; outside overlay mode the stroke colour has alpha 0,
        // so only the fill shows.
        canvas.drawPath(path, strokePaint);
        canvas.restore();
        // After each restore, the paints return to the base stroke codes and the fill is set back
        // to black, matching the state used before drawing.
        applyStyles(1, 0, 4, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyStyles(1, 0, 4, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();
        applyStyles(1, 0, 4, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.save();
        canvas.restore();
        // From here on, code 3 sets the black fill inside applyStyles itself instead of through a
        // separate setColor call.
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        canvas.save();
        canvas.restore();
        applyStyles(1, 0, 4, 2, 3);
        // Together with the restores above, this balances the six saves made before drawing,
        // counting each save and restore pair as self-contained.
        canvas.restore();
        applyStyles(1, 0, 4, 2);
        fillPaint.setColor(Color.parseColor("#000000"));
        canvas.restore();

        applyStyles();
        canvas.restore();
    }

    // Resets both paints, then applies each style code in order
    public final void applyStyles(Integer... options) {
        fillPaint.reset();
        strokePaint.reset();
        // The colour filter is reapplied after the reset because Paint.reset would otherwise clear
        // it on both paints.
        if (colorFilter != null) {
            fillPaint.setColorFilter(colorFilter);
            strokePaint.setColorFilter(colorFilter);
        }
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The codes differ from the static icons' mapping: 1 is the transparent stroke, 0 the butt
        // cap, 4 the miter join, 2 the miter limit and 3 the black fill.
        for (int option : options) {
            switch (option) {
                case 3:
                    fillPaint.setColor(Color.parseColor("#000000"));
                    break;
                case 2:
                    strokePaint.setStrokeMiter(4 * scale);
                    break;
                case 1:
                    strokePaint.setColor(Color.argb(0, 0, 0, 0));
                    break;
                case 0:
                    strokePaint.setStrokeCap(Paint.Cap.BUTT);
                    break;
                case 4:
                    strokePaint.setStrokeJoin(Paint.Join.MITER);
                    break;
            }
        }
    }

    @Override
    public void drawOverlay(Canvas canvas, float cw, float ch, float cx, float cy, boolean clear) {
        // The shared static flag is true only while this nested draw runs, so draw takes the
        // stroke-only branch.
        ShadowRenderer.overlayMode = true;
        draw(canvas, cw, ch, cx, cy, clear);
        ShadowRenderer.overlayMode = false;
    }
}
