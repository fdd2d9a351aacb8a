/*
 * A bitmap sticker that fills its container and maps its bitmap into it with stickerData.matrix.
 * Every move and scale is a post-operation on that one matrix, so corners(), the hit tests and
 * drawing all follow it. onTouchEvent picks a touchMode on ACTION_DOWN (delete, zoom handle, drag,
 * or pass the touch on), and ACTION_MOVE applies it. Selection is kept per view but coordinated
 * through the parent: selecting one StickerItem deselects its selected siblings, and
 * editModeListener hears each change. setSizeBlur keeps a separate blurred copy that is drawn in
 * place of bitmap.
 */
package app.editor.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A photo laid over the overlay background. It fills its container and draws its bitmap through
 * getStickerData().matrix (bitmap pixels to container coordinates) with its own alpha and blur.
 * While selected it shows a frame with a delete handle (top left) and a zoom handle (bottom
 * right); it can be dragged, and scaled with the zoom handle or two fingers.
 */
public class StickerItem extends View {
    /**
     * Final and handed out by getStickerData, so whoever holds it shares the matrix this view
     * draws with.
     */
    public final StickerData stickerData = new StickerData();
    /**
     * blurredBitmap is null while sizeBlur is 0, and is rebuilt from bitmap whenever the blur or
     * the bitmap changes.
     */
    public Bitmap bitmap, blurredBitmap;
    public Bitmap deleteIcon, zoomIcon;
    public int bitmapAlpha = 255;
    public int sizeBlur;
    /**
     * The frame and handles are drawn only while both selected and interactive are true.
     */
    public boolean selected;
    /** False while another view (the eraser) edits this sticker: touches are then ignored. */
    public boolean interactive = true;
    /** Set for photos laid over the overlay background. */
    public boolean overlayMode;
    public OnStickerDeselectListener editModeListener;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0 idle, 1 drag, 2 zoom handle, 3 two-finger pinch; set on down and pointer-down, cleared on
     * up or cancel.
     */
    public int touchMode;
    /**
     * The last pointer position, used for dragging and handle scaling, and the previous finger
     * distance, used for pinching.
     */
    public float lastX, lastY, startDistance;

    public StickerItem(Context context, Bitmap bitmap, Matrix matrix, Bitmap deleteIcon, Bitmap zoomIcon, String name, String path) {
        super(context);
        this.bitmap = bitmap;
        this.deleteIcon = deleteIcon;
        this.zoomIcon = zoomIcon;
        // The matrix is copied, so the caller's matrix can change later without moving the
        // sticker; null leaves the identity.
        if (matrix != null) stickerData.matrix.set(matrix);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
    }

    public StickerData getStickerData() {
        return stickerData;
    }

    public void setStickerViewEditModeListener(OnStickerDeselectListener listener) {
        this.editModeListener = listener;
    }

    public int getBitmapAlpha() {
        return bitmapAlpha;
    }

    public void setBitmapAlpha(int alpha) {
        this.bitmapAlpha = alpha;
        invalidate();
    }

    /**
     * Blurs the drawn bitmap: 0 is sharp, 100 the strongest blur (the bitmap is shrunk and
     * stretched back up).
     */
    public void setSizeBlur(int sizeBlur) {
        this.sizeBlur = sizeBlur;
        blurredBitmap = null;
        if (sizeBlur > 0) {
            // sizeBlur 100 gives a factor of 21: a 1000 px wide bitmap shrinks to 47 px and is
            // stretched back to 1000, and the filtering does the blurring. The result keeps the
            // bitmap's size, so the matrix and corners stay valid.
            float factor = 1f + sizeBlur / 5f;
            // Math.max keeps at least one pixel per side for small bitmaps.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() / factor)),
                    Math.max(1, (int) (bitmap.getHeight() / factor)), true);
            blurredBitmap = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        }
        invalidate();
    }

    /** The bitmap as it is drawn (with its blur), in its own pixel size. */
    public Bitmap getSavedStickerBitmap() {
        return blurredBitmap != null ? blurredBitmap : bitmap;
    }

    public void setBitmapSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Rebuilds the blur for the new bitmap at the same strength.
        setSizeBlur(sizeBlur);
    }

    public void setMatix(Matrix matrix) {
        stickerData.matrix.set(matrix);
        invalidate();
    }

    public void setViewSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAlpha(bitmapAlpha);
        // Alpha is applied through the shared paint, which is set again on every draw.
        canvas.drawBitmap(getSavedStickerBitmap(), stickerData.matrix, paint);
        if (selected && interactive) {
            float[] pts = corners();
            for (int i = 0; i < 8; i += 2) {
                // Joins each corner to the next and the last back to the first: (i + 2) % 8 wraps
                // from bottom left to top left.
                canvas.drawLine(pts[i], pts[i + 1], pts[(i + 2) % 8], pts[(i + 3) % 8], framePaint);
            }
            // The icons are centred on the top-left and bottom-right corners, the same points
            // onTouchEvent tests.
            if (deleteIcon != null) canvas.drawBitmap(deleteIcon, pts[0] - deleteIcon.getWidth() / 2f, pts[1] - deleteIcon.getHeight() / 2f, null);
            if (zoomIcon != null) canvas.drawBitmap(zoomIcon, pts[4] - zoomIcon.getWidth() / 2f, pts[5] - zoomIcon.getHeight() / 2f, null);
        }
    }

    /** The bitmap corners in container coordinates: top left, top right, bottom right, bottom left. */
    public float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        // The points are mapped through the full matrix, so the frame follows any rotation or skew
        // set through setMatix.
        stickerData.matrix.mapPoints(pts);
        return pts;
    }

    public boolean nearHandle(Bitmap icon, float hx, float hy, float x, float y) {
        // A square hit area with half-side r, the icon's larger side, so it spans twice the icon's
        // size; 40 px when there is no icon.
        float r = icon != null ? Math.max(icon.getWidth(), icon.getHeight()) : 40f;
        return Math.abs(x - hx) <= r && Math.abs(y - hy) <= r;
    }

    public boolean insideBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels, so the test matches the transformed bitmap
        // itself, not its bounding box.
        stickerData.matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(p[0], p[1]);
    }

    public float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    /**
     * A touch outside the sticker deselects it and is passed on to the views below; a touch on it
     * selects it (deselecting its siblings) and moves or scales it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches reach the views below while another view edits this
        // sticker.
        if (!interactive) return false;
        float x = event.getX(), y = event.getY();
        float[] pts = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handles are checked before the body and only when selected, so an unselected
                // sticker is picked only by touching inside it.
                if (selected && nearHandle(deleteIcon, pts[0], pts[1], x, y)) {
                    setViewSelected(false);
                    // The listener is told before the view is removed from its parent, which must
                    // be a ViewGroup.
                    if (editModeListener != null) editModeListener.onStickerDeselected(this);
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                } else if (selected && nearHandle(zoomIcon, pts[4], pts[5], x, y)) {
                    touchMode = 2;
                } else if (insideBitmap(x, y)) {
                    touchMode = 1;
                } else {
                    if (selected) {
                        setViewSelected(false);
                        if (editModeListener != null) editModeListener.onStickerDeselected(this);
                    }
                    // false hands the gesture on, so a sticker lying below can take it.
                    return false;
                }
                ViewGroup parent = (ViewGroup) getParent();
                // Selecting this one deselects every other selected StickerItem in the same parent
                // and reports each.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (child != this && child instanceof StickerItem && ((StickerItem) child).selected) {
                        ((StickerItem) child).setViewSelected(false);
                        if (editModeListener != null) editModeListener.onStickerDeselected((StickerItem) child);
                    }
                }
                setViewSelected(true);
                if (editModeListener != null) editModeListener.onStickerSelected(this);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to pinch even after a drag or a handle scale has begun.
                startDistance = distance(event);
                touchMode = 3;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The midpoint of the top-left and bottom-right corners is the bitmap's centre,
                // which stays fixed while scaling.
                float cx = (pts[0] + pts[4]) / 2f, cy = (pts[1] + pts[5]) / 2f;
                if (touchMode == 1) {
                    stickerData.matrix.postTranslate(x - lastX, y - lastY);
                } else if (touchMode == 2) {
                    float before = (float) Math.hypot(lastX - cx, lastY - cy);
                    float after = (float) Math.hypot(x - cx, y - cy);
                    // Scales by how far the finger has moved from the centre: from 100 px to 150
                    // px gives 1.5.
                    if (before > 0) stickerData.matrix.postScale(after / before, after / before, cx, cy);
                } else if (touchMode == 3 && event.getPointerCount() > 1) {
                    float now = distance(event);
                    // startDistance is replaced after each step, so each move scales by its own
                    // ratio: 200 px to 220 px gives 1.1.
                    if (startDistance > 0) stickerData.matrix.postScale(now / startDistance, now / startDistance, cx, cy);
                    startDistance = now;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The next gesture chooses its mode again on ACTION_DOWN.
                touchMode = 0;
                return true;
        }
        // ACTION_POINTER_UP lands here, so after a pinch one remaining finger leaves touchMode at
        // 3 and moves nothing until the next down.
        return true;
    }

    public static class StickerData {
        /**
         * Starts as the identity; StickerItem copies into it with set and never replaces it, so a
         * held reference stays current.
         */
        public Matrix matrix = new Matrix();
    }

    /**
     * Both calls come from onTouchEvent; the delete handle reports onStickerDeselected before the
     * view leaves its parent.
     */
    public interface OnStickerDeselectListener {
        void onStickerDeselected(StickerItem stickerItem);

        void onStickerSelected(StickerItem stickerItem);
    }
}
