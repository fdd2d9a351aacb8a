/*
 * Dims the view outside a centred box of the target aspect ratio and outlines the box. It computes
 * the box the same way as GestureCropImageView.getCropRect, so the two line up when both views
 * have the same size.
 */
package com.solvalor.newpiceditorrepo.ui.viewCustom.ucrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop frame drawn over the picture: the area outside the box of the target aspect ratio is
 * dimmed and the box is outlined.
 */
public class OverlayView extends View {

    public float targetAspectRatio;
    public final Paint dimPaint = new Paint();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayView(Context context) {
        super(context);
        dimPaint.setColor(0x8C000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        // The frame width is 2 dp converted into pixels.
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Nothing is drawn until a positive ratio and a size are known.
        if (targetAspectRatio <= 0 || w <= 0 || h <= 0) {
            return;
        }
        float cropW = w;
        float cropH = w / targetAspectRatio;
        if (cropH > h) {
            cropH = h;
            cropW = h * targetAspectRatio;
        }
        RectF crop = new RectF((w - cropW) / 2f, (h - cropH) / 2f, (w + cropW) / 2f, (h + cropH) / 2f);
        Path outside = new Path();
        // With even-odd filling, the area covered by both rectangles counts as outside the path,
        // so only the band around the box is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, w, h, Path.Direction.CW);
        outside.addRect(crop, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(crop, framePaint);
    }
}
