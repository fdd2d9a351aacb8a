/*
 * Places a picture inside the largest box of the target aspect ratio, centred in the view, and
 * lets the user zoom it with two fingers and also turn it when rotation is enabled. Every change
 * to size, drawable, ratio, zoom or turn rebuilds the whole image matrix from the fitted base in
 * updateImageMatrix. As a result, the user's zoom and turn are the only state kept between
 * gestures. A second finger going down records the starting distance and angle, and later moves
 * scale and turn relative to that snapshot.
 */
package com.solvalor.newpiceditorrepo.ui.viewCustom.ucrop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the picture fitted and centred in the crop area of the target aspect ratio. Two fingers
 * zoom it (and turn it, when rotation is enabled); a double tap puts it back.
 */
public class GestureCropImageView extends AppCompatImageView {

    public float targetAspectRatio;
    public boolean rotateEnabled = true;
    /**
     * The pinch keeps this between 1 and 5, so the picture never shrinks below its fitted size.
     */
    public float userScale = 1f;
    public float userRotation;
    public float startDistance;
    public float startAngle;
    public float startScale;
    public float startRotation;
    public long lastTapTime;

    public GestureCropImageView(Context context) {
        super(context);
        // Without MATRIX scaling, the image matrix set in updateImageMatrix would be ignored.
        setScaleType(ScaleType.MATRIX);
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        updateImageMatrix();
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
        if (!rotateEnabled) {
            userRotation = 0f;
            updateImageMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageMatrix();
    }

    /** The crop area: the largest box of the target ratio centred in the view. */
    public RectF getCropRect() {
        float w = getWidth();
        float h = getHeight();
        // With no ratio set or no size yet, the whole view is the crop area.
        if (targetAspectRatio <= 0 || w <= 0 || h <= 0) {
            return new RectF(0, 0, w, h);
        }
        // For a 1000 x 800 view and ratio 0.5, the height 2000 is too tall, so the box becomes 400
        // x 800 at (300, 0, 700, 800).
        float cropW = w;
        float cropH = w / targetAspectRatio;
        if (cropH > h) {
            cropH = h;
            cropW = h * targetAspectRatio;
        }
        return new RectF((w - cropW) / 2f, (h - cropH) / 2f, (w + cropW) / 2f, (h + cropH) / 2f);
    }

    public void updateImageMatrix() {
        Drawable drawable = getDrawable();
        // Size and drawable arrive in either order, so this waits for both; onSizeChanged and
        // setImageDrawable each call it again.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF crop = getCropRect();
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()), crop, Matrix.ScaleToFit.CENTER);
        // Zoom and turn are applied after the fit, and both pivot on the crop centre, so the
        // picture stays centred on the frame.
        matrix.postScale(userScale, userScale, crop.centerX(), crop.centerY());
        matrix.postRotate(userRotation, crop.centerX(), crop.centerY());
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This compares against the previous touch-down time, so any two touch-downs
                // within 300 ms reset zoom and turn.
                if (event.getEventTime() - lastTapTime < 300) {
                    userScale = 1f;
                    userRotation = 0f;
                    updateImageMatrix();
                }
                lastTapTime = event.getEventTime();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    startScale = userScale;
                    startRotation = userRotation;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // startDistance is zero until a second finger has gone down, which keeps the
                // division from running.
                if (event.getPointerCount() >= 2 && startDistance > 0) {
                    userScale = Math.max(1f, Math.min(5f, startScale * distance(event) / startDistance));
                    if (rotateEnabled) {
                        userRotation = startRotation + angle(event) - startAngle;
                    }
                    updateImageMatrix();
                }
                return true;
            default:
                return true;
        }
    }

    public static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    public static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
