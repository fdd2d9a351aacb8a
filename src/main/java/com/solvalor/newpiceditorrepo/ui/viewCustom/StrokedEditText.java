/*
 * An EditText that outlines its text, or its hint while the field is empty, by drawing each frame
 * twice. The first pass uses the shared TextPaint in STROKE style with the stroke color and draws
 * into an offscreen bitmap, which is then copied onto the canvas. The second pass draws normally
 * in FILL style on top. Widths are kept in pixels, converted from sp by setStrokeWidth and
 * setHintStrokeWidth, and a width of 0 skips the outline. The invalidate override and the drawing
 * flag together stop the color swaps inside onDraw from scheduling another redraw.
 */
package com.solvalor.newpiceditorrepo.ui.viewCustom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import app.editor.main.Styleable;
import beauty.shop.starlight.photo.editor.R;

public class StrokedEditText extends EditText {
    public boolean drawing;
    public float hintStrokeWidth;
    public int hintStrokeColor;
    public float strokeWidth;
    public int strokeColor;
    public int textColor;
    public Bitmap strokeBitmap;
    public Canvas strokeCanvas;

    public StrokedEditText(Context context) {
        this(context, null);
    }

    public StrokedEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.editTextStyle);
    }

    public StrokedEditText(Context context, AttributeSet attributeSet, int i) {
        this(context, attributeSet, i, 0);
    }

    @TargetApi(21)
    public StrokedEditText(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);

        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleable.StrokedTextAttrs);
            // Indexes 2 and 3 hold the text stroke color and width, and 0 and 1 the hint ones.
            // Colors default to the current text and hint colors, and widths default to 0, which
            // leaves the outline off.
            this.strokeColor = obtainStyledAttributes.getColor(2, getCurrentTextColor());
            this.strokeWidth = obtainStyledAttributes.getFloat(3, 0.0f);
            this.hintStrokeColor = obtainStyledAttributes.getColor(0, getCurrentHintTextColor());
            this.hintStrokeWidth = obtainStyledAttributes.getFloat(1, 0.0f);
            obtainStyledAttributes.recycle();
        } else {
            this.strokeColor = getCurrentTextColor();
            this.strokeWidth = 0.0f;
            this.hintStrokeColor = getCurrentHintTextColor();
            this.hintStrokeWidth = 0.0f;
        }
        // Both widths are read as sp and turned into whole pixels here, replacing the raw values
        // above.
        setStrokeWidth(this.strokeWidth);
        setHintStrokeWidth(this.hintStrokeWidth);
    }

    public int getColorText() {
        return getCurrentTextColor();
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public void invalidate() {
        // setTextColor and setHintTextColor inside onDraw call invalidate. While drawing is true
        // those calls are dropped; without this, every draw would queue another and the view would
        // redraw without end.
        if (!this.drawing) {
            super.invalidate();
        }
    }

    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        // While the hint shows, the hint width and color are used in place of the text
        // width and color.
        boolean hintShown = getHint() != null && getText().length() == 0;
        // Only the width for what is being shown is checked: an empty field with a hint needs
        // hintStrokeWidth above 0, and otherwise strokeWidth must be above 0.
        if ((hintShown && this.hintStrokeWidth > 0.0f) || (!hintShown && this.strokeWidth > 0.0f)) {
            Paint paint = getPaint();
            this.drawing = true;
            Rect rect = new Rect();
            String text = getText().toString();
            // Both branches allocate the bitmap and its canvas on the first stroked draw. Later
            // draws recycle the bitmap and replace it, keeping the same Canvas, whenever the
            // cached canvas fails the size test.
            if (text.isEmpty()) {
                Bitmap bitmap = this.strokeBitmap;
                if (bitmap != null) {
                    if (!(this.strokeCanvas.getWidth() == rect.right && this.strokeCanvas.getHeight() == canvas.getHeight())) {
                        this.strokeBitmap.recycle();
                        // The bitmap is twice the canvas height and as wide as the canvas, so the
                        // stroke is not clipped wherever the gravity lays the text.
                        this.strokeBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight() * 2, Bitmap.Config.ARGB_8888);
                        this.strokeCanvas.setBitmap(this.strokeBitmap);
                    }
                } else {
                    this.strokeBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    this.strokeCanvas = new Canvas(this.strokeBitmap);
                }
            } else {
                paint.getTextBounds(text, 0, text.length(), rect);
                Bitmap bitmap2 = this.strokeBitmap;
                if (bitmap2 != null) {
                    if (!(this.strokeCanvas.getWidth() == rect.right && this.strokeCanvas.getHeight() == canvas.getHeight())) {
                        this.strokeBitmap.recycle();
                        this.strokeBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight() * 2, Bitmap.Config.ARGB_8888);
                        this.strokeCanvas.setBitmap(this.strokeBitmap);
                    }
                } else {
                    this.strokeBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    this.strokeCanvas = new Canvas(this.strokeBitmap);
                }
            }

            // The color in use is saved here because the stroke color replaces it for the outline
            // pass, and it is restored afterwards.
            if (hintShown) {
                this.textColor = getCurrentHintTextColor();
            } else {
                this.textColor = getCurrentTextColor();
            }
            // This clears the previous frame's outline, since the bitmap can be reused.
            this.strokeBitmap.eraseColor(0);
            paint.setStyle(Paint.Style.STROKE);
            if (hintShown) {
                paint.setStrokeWidth(this.hintStrokeWidth);
                setHintTextColor(this.hintStrokeColor);
            } else {
                paint.setStrokeWidth(this.strokeWidth);
                setTextColor(this.strokeColor);
            }
            // The superclass draws with getPaint(), so this pass renders outlines in the stroke
            // color into the bitmap, which is then copied at the view's origin.
            super.onDraw(this.strokeCanvas);
            canvas.drawBitmap(this.strokeBitmap, 0.0f, 0.0f, null);
            if (hintShown) {
                setHintTextColor(this.textColor);
            } else {
                setTextColor(this.textColor);
            }

            // The fill pass goes on top of the outline and covers its inner half, so a 6 px stroke
            // shows about 3 px outside each glyph.
            paint.setStyle(Paint.Style.FILL);
            super.onDraw(canvas);
            this.drawing = false;
            return;
        }
        super.onDraw(canvas);
    }

    /**
     * Unlike setStrokeWidth, this stores f as pixels with no sp conversion, and it redraws at
     * once.
     */
    public void set_strokeWidth(float f) {
        this.strokeWidth = f;
        invalidate();
    }

    /**
     * The color setters request no redraw, so a new color shows on the next onDraw.
     */
    public void setHintStrokeColor(int i) {
        this.hintStrokeColor = i;
    }

    public void setHintStrokeWidth(float f) {
        this.hintStrokeWidth = (int) (f * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public void setStrokeColor(int i) {
        this.strokeColor = i;
    }

    public void setStrokeWidth(float f) {
        // This rounds to the nearest pixel: 2 sp at scaledDensity 3 gives (int)(6 + 0.5) = 6 px.
        // Any value under half a pixel becomes 0, which turns the outline off.
        this.strokeWidth = (int) (f * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
