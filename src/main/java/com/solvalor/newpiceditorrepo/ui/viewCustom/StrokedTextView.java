/*
 * A TextView in a bundled font that outlines its text by drawing itself twice on the same canvas.
 * The first pass uses the shared TextPaint in STROKE style with the stroke color, and the second
 * draws in FILL style with the original color on top. The drawing flag and the invalidate override
 * keep the color swap inside onDraw from scheduling another redraw.
 */
package com.solvalor.newpiceditorrepo.ui.viewCustom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.editor.main.Styleable;
import beauty.shop.starlight.photo.editor.R;

import androidx.core.content.res.ResourcesCompat;

public class StrokedTextView extends TextView {
    public boolean drawing;
    public int strokeColor;
    public float strokeWidth;

    public StrokedTextView(Context context) {
        this(context, null);
    }

    public StrokedTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StrokedTextView(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    @TargetApi(21)
    public StrokedTextView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);

        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleable.StrokedTextAttrs);
            this.strokeColor = obtainStyledAttributes.getColor(2, getCurrentTextColor());
            this.strokeWidth = obtainStyledAttributes.getFloat(3, 0.0f);
            obtainStyledAttributes.recycle();
        } else {
            this.strokeColor = getCurrentTextColor();
            this.strokeWidth = 0.0f;
        }
        // A restricted context keeps the default typeface instead of loading the font resource.
        if(context.isRestricted()){
            setTypeface(null);
        }else {
            setTypeface(ResourcesCompat.getFont(context, R.font.malvie));
        }
        // The attribute width is read as sp, and this turns it into rounded whole pixels.
        setStrokeWidth(this.strokeWidth);
    }

    public void invalidate() {
        if (!this.drawing) {
            super.invalidate();
        }
    }

    public void onDraw(Canvas canvas) {
        if (this.strokeWidth > 0.0f) {
            this.drawing = true;

            // The color is saved before the stroke color replaces it, so the fill pass uses the
            // real text color.
            int currentTextColor = getCurrentTextColor();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this.strokeWidth);
            setTextColor(this.strokeColor);
            super.onDraw(canvas);
            setTextColor(currentTextColor);
            // The fill pass covers the inner half of the outline, so a 4 px stroke shows about 2
            // px around each glyph.
            paint.setStyle(Paint.Style.FILL);
            super.onDraw(canvas);
            this.drawing = false;
            return;
        }
        super.onDraw(canvas);
    }

    /**
     * This takes effect on the next draw, since no redraw is requested.
     */
    public void setStrokeColor(int i) {
        this.strokeColor = i;
    }

    public void setStrokeWidth(float f) {
        this.strokeWidth = (int) (f * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
