package com.solvalor.newpiceditorrepo.ui.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the image inside two coloured borders: the outer band along the edge, the inner band
 * inside it, and the picture inside both, all with the same rounded corners. Widths and radius are
 * in steps of a quarter percent of the image's shorter side.
 */
public class BorderView extends View {
    public Bitmap bitmap;
    public int inner = 10;
    public int outter = 20;
    public int radius = 0;
    public int colorInner = Color.BLACK;
    public int colorOutter = Color.WHITE;

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInner(int inner) {
        this.inner = inner;
        invalidate();
    }

    public void setOutter(int outter) {
        this.outter = outter;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setColorInner(int colorInner) {
        this.colorInner = colorInner;
        invalidate();
    }

    public void setColorOutter(int colorOutter) {
        this.colorOutter = colorOutter;
        invalidate();
    }

    /** The framed image at the image's own size. */
    public Bitmap getResultBitmap() {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawBorder(new Canvas(result));
        return result;
    }

    private void drawBorder(Canvas canvas) {
        // One unit is a quarter percent of the shorter side. A 1200x800 image gives 2 px, so the
        // default outer 20 and inner 10 become 40 px and 20 px.
        float unit = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 400f;
        // The same radius is used at every level, so all three shapes have matching corners.
        float r = radius * unit;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setColor(colorOutter);
        canvas.drawRoundRect(rect, r, r, paint);
        // Each shape is a filled rounded rect with the next one drawn over it, so a band is
        // whatever the rect inside it leaves uncovered.
        rect.inset(outter * unit, outter * unit);
        paint.setColor(colorInner);
        canvas.drawRoundRect(rect, r, r, paint);
        rect.inset(inner * unit, inner * unit);
        // the picture, scaled evenly to fill what is left and centred in it
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Using max makes the picture cover the inner rect fully; the rounded rect cuts off what
        // overflows.
        float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(rect.centerX() - bitmap.getWidth() * scale / 2f, rect.centerY() - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(matrix);
        // A shader is drawn with the paint's alpha, so this resets the alpha left over from
        // colorInner to opaque.
        paint.setColor(Color.BLACK);
        paint.setShader(shader);
        canvas.drawRoundRect(rect, r, r, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before layout or before setBitmap.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // Fits the whole image in the view and centres it, then draws in image coordinates, so the
        // preview and getResultBitmap share drawBorder.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        canvas.save();
        canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        canvas.scale(scale, scale);
        drawBorder(canvas);
        canvas.restore();
    }
}
