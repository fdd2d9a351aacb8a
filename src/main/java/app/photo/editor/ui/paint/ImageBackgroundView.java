/*
 * Draws the bitmap through matrixRoot and redraws whenever a new matrix is set or a drag moves it.
 * The touch handler adds the finger's movement since the previous event to that matrix as a
 * translation.
 */
package app.photo.editor.ui.paint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap through matrixRoot, under a drawing layer. With touch on, one finger pans it.
 */
public class ImageBackgroundView extends View {
    public final Bitmap bitmap;
    public Matrix matrixRoot = new Matrix();
    public boolean canableTouch = true;
    public float lastX, lastY;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImageBackgroundView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    public void setMatrixRoot(Matrix matrix) {
        // The passed matrix is kept as is, not copied, so later drags change the caller's object
        // too.
        matrixRoot = matrix;
        invalidate();
    }

    public void setCanableTouch(boolean canableTouch) {
        this.canableTouch = canableTouch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrixRoot, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so the touch is not taken here.
        if (!canableTouch) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrixRoot.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // Stored on every action, ACTION_DOWN included, so a new drag measures from where it
        // started rather than from where the last drag ended.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
