/*
 * Draws only the white sliver outside a rounded bottom-left corner of the given radius, leaving
 * the rest of the view transparent. onDraw first builds a mask bitmap by joining a rounded
 * rectangle with an L-shaped path that fills every quadrant except the bottom-left. It then
 * punches that mask out of a white bitmap with DST_OUT and copies the result onto the canvas.
 */
package com.solvalor.newpiceditorrepo.ui.viewCustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.editor.main.Styleable;

public class CornorViewCustom extends View {
    public float radius;

    public CornorViewCustom(Context context) {
        super(context);
    }

    public CornorViewCustom(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CornorViewCustom(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The default radius of 0 turns the cut-out into a plain rectangle, so nothing white shows.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, Styleable.CornorViewCustom, i, 0);
        this.radius = typedArray.getDimension(0, 0.0f);
        typedArray.recycle();
    }

    public void onDraw(Canvas canvas) {
        Bitmap createBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(createBitmap);
        RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        Path path = new Path();
        // The path traces the top-left, top-right and bottom-right quadrants as one L shape.
        // Joined with the round rect, it covers the whole view except the arc cut from the
        // bottom-left corner.
        path.moveTo(rectF.left, rectF.top);
        path.lineTo(rectF.right, rectF.top);
        path.lineTo(rectF.right, rectF.bottom);
        path.lineTo(rectF.centerX(), rectF.bottom);
        path.lineTo(rectF.centerX(), rectF.centerY());
        path.lineTo(rectF.left, rectF.centerY());
        path.lineTo(rectF.left, rectF.top);
        // For example, radius 20 leaves gaps in the mask only inside the bottom-left 20 by 20
        // square, outside the quarter circle.
        canvas2.drawRoundRect(rectF, this.radius, this.radius, paint);
        canvas2.drawPath(path, paint);
        Bitmap createBitmap2 = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas3 = new Canvas(createBitmap2);
        Paint paint2 = new Paint();
        paint2.setColor(Color.WHITE);
        canvas3.drawRect(rectF, paint2);
        // DST_OUT clears the white wherever the mask has alpha. The red itself never shows; only
        // the mask's coverage matters.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas3.drawBitmap(createBitmap, 0.0f, 0.0f, paint2);
        canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, null);
    }
}
