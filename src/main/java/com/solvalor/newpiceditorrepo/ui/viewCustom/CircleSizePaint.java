/*
 * Draws a preview disc: a circle of radius circleSize in circleColor, centred in the view over a
 * flat colorBg fill, with edges softened by a blur that grows as hardness drops below 100. The
 * size, hardness, alpha and visibility setters store the value and call invalidate, while
 * setColorCircle and setColorBg only store it. onDraw rebuilds the Paint from the current fields
 * through updatePaint, so a color change shows on the next redraw. Touches are never consumed.
 */
package com.solvalor.newpiceditorrepo.ui.viewCustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.editor.main.Styleable;
import beauty.shop.starlight.photo.editor.R;

public class CircleSizePaint extends View {
    public int alphaPaint;
    public int colorBg;
    public int circleColor = -1;
    public int circleSize = 50;
    public int hardness = 100;
    public boolean show = true;
    public Paint paint;

    public CircleSizePaint(Context context) {
        super(context);
        // Unlike the XML constructor, this one leaves colorBg at 0, which is fully transparent,
        // and leaves paint null until the first onDraw calls updatePaint.
        this.alphaPaint = 255;
        this.colorBg = 0;
    }

    public CircleSizePaint(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircleSizePaint(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.alphaPaint = 255;
        this.colorBg = 0;
        // circleColor comes from the XML attribute, -1 (white) when it is not set.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, Styleable.CircleSize, i, 0);
        this.circleColor = obtainStyledAttributes.getColor(0, -1);
        updatePaint();
        obtainStyledAttributes.recycle();
        // This replaces the 0 set above, so views inflated from XML start on this resource color.
        this.colorBg = getResources().getColor(R.color.gay_50);
    }

    public final void updatePaint() {
        this.paint = new Paint();
        this.paint.setColor(this.circleColor);
        this.paint.setAlpha(255);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth((float) this.circleSize);
        // Full hardness means no blur, and the size test keeps BlurMaskFilter from getting a
        // radius of zero or below.
        if (this.hardness >= 100 || this.circleSize <= 0) {
            this.paint.setMaskFilter(null);
        } else if (this.hardness > 0) {
            // The blur radius shrinks linearly as hardness rises. For example, size 50 at hardness
            // 50 gives 50*50*1.8/200 = 22.5 px. At hardness 0 this formula would give size*0.9,
            // the same value the branch below uses for every hardness at or below 0.
            this.paint.setMaskFilter(new BlurMaskFilter((100 - this.hardness) * this.circleSize * 1.8f / 200.0f, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.paint.setMaskFilter(new BlurMaskFilter(this.circleSize * 1.8f / 2.0f, BlurMaskFilter.Blur.NORMAL));
        }
    }

    public int getAlphaPaint() {
        return this.alphaPaint;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.show) {
            updatePaint();
            // The circle goes into its own bitmap first, so that alphaPaint fades the circle as
            // one layer while colorBg is drawn at its own alpha.
            Bitmap createBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap);
            Path path = new Path();
            // circleSize is a radius, so the disc is 2*circleSize across. At size 50 the view must
            // be 100 px wide to show the disc unclipped, and the blur spreads further than that.
            path.addCircle((float) (getWidth() / 2), (float) (getHeight() / 2), (float) this.circleSize, Path.Direction.CW);
            canvas2.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas2.drawPath(path, this.paint);
            canvas.drawColor(this.colorBg);
            Paint paint2 = new Paint();
            paint2.setAlpha(this.alphaPaint);
            canvas.drawBitmap(createBitmap, 0.0f, 0.0f, paint2);
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false lets every touch go on to the parent or to the views beneath.
        return false;
    }

    public void setAlphaPaint(int i) {
        this.alphaPaint = i;
        invalidate();
    }

    public void setColorBg(int i) {
        this.colorBg = i;
    }

    public void setColorCircle(int i) {
        this.circleColor = i;
    }

    public void setHardness(int i) {
        this.hardness = i;
        invalidate();
    }

    public void setShow(boolean z) {
        this.show = z;
        invalidate();
    }

    public void setSize(int i) {
        this.circleSize = i;
        invalidate();
    }
}
