/*
 * Decides what a touch does by hit-testing in modeAt. The delete and zoom icons sit on the
 * top-left and bottom-right corners and count only while selected. Failing those, the touch is
 * mapped back through the inverse matrix to test whether it lands on the bitmap. onTouchDown fixes
 * the gesture's mode, selects the sticker and arms it. onTouchEvent then applies moves to the
 * matrix until ACTION_UP or ACTION_CANCEL disarms it. Deletion happens only when a touch both
 * starts and ends on the delete icon.
 */
package app.ui.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.fensazo.TextHolder;

/**
 * A picture sticker held by a TextStickerFrameLayout: the bitmap drawn under its matrix. Dragging
 * moves it; when selected it shows a frame, a delete icon (top left) that removes it and a zoom
 * icon (bottom right) that scales and turns it about its centre.
 */
public class StickerView extends TextHolder {

    /** Told when the sticker is picked for editing and when it is deleted. */
    public interface StickerViewEditModeListener {
        void onStickerSelected(StickerView sticker);

        void onStickerDeleted(StickerView sticker);
    }

    /**
     * The gesture mode is chosen once by modeAt at touch down and kept until the finger lifts or
     * the gesture is cancelled.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM = 2;
    public static final int MODE_DELETE = 3;

    public Bitmap bitmap;
    public Bitmap deleteIcon;
    public Bitmap zoomIcon;
    /**
     * Maps bitmap pixels to view coordinates. The constructor, setMatix and getStickerMatrix all
     * copy, so no outside matrix is shared with it.
     */
    public Matrix matrix = new Matrix();
    public boolean selected = false;
    /**
     * Set by onTouchDown and cleared on up or cancel; onTouchEvent ignores events while it is
     * false.
     */
    public boolean touchArmed = false;
    public int mode = MODE_NONE;
    /**
     * Previous touch position; each move applies the difference from it, then replaces it.
     */
    public float lastX;
    public float lastY;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextStickerSelectedListener selectedListener;
    public StickerViewEditModeListener editModeListener;

    /**
     * @param startMatrix the first placement, null for none
     * @param path        the file the bitmap came from, not needed here
     * @param tag         a name for the sticker, not needed here
     */
    public StickerView(Context context, Bitmap bitmap, Matrix startMatrix, Bitmap deleteIcon, Bitmap zoomIcon, String path, String tag) {
        super(context);
        this.bitmap = bitmap;
        this.deleteIcon = deleteIcon;
        this.zoomIcon = zoomIcon;
        if (startMatrix != null) {
            matrix.set(startMatrix);
        }
        framePaint.setStyle(Paint.Style.STROKE);
        // The frame is 2 dp wide: at density 3 that is 6 px.
        framePaint.setStrokeWidth(2.0F * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    public Matrix getStickerMatrix() {
        return new Matrix(matrix);
    }

    public void setMatix(Matrix matrix) {
        this.matrix.set(matrix);
        invalidate();
    }

    public void setBitmapSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getSavedStickerBitmap() {
        return bitmap;
    }

    public void setTextAndStickerSelectedListner(TextStickerSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setStickerViewEditModeListener(StickerViewEditModeListener listener) {
        this.editModeListener = listener;
    }

    /** The four corners of the bitmap in view coordinates: left-top, right-top, right-bottom, left-bottom. */
    public float[] getCorners() {
        // Pairs 0-1 and 4-5, top-left and bottom-right, are the centres of the delete and zoom
        // icons.
        float[] corners = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    public boolean hitsIcon(Bitmap icon, float cx, float cy, float x, float y) {
        // The hit radius is half the icon's larger side, so a 48×40 icon gives 24. With no icon it
        // is 24 px.
        float radius = icon == null ? 24.0F : Math.max(icon.getWidth(), icon.getHeight()) / 2.0F;
        return Math.hypot(x - cx, y - cy) <= radius;
    }

    public int modeAt(float x, float y) {
        float[] corners = getCorners();
        // Delete is tested before zoom, so it wins where the two icons overlap.
        if (selected && hitsIcon(deleteIcon, corners[0], corners[1], x, y)) {
            return MODE_DELETE;
        }
        if (selected && hitsIcon(zoomIcon, corners[4], corners[5], x, y)) {
            return MODE_ZOOM;
        }
        // Testing in bitmap space keeps the hit exact for rotated or scaled stickers. With scale 2
        // and a shift of 100 in x, a touch at (250, 50) maps to (75, 25), which is inside a
        // 100×100 bitmap.
        Matrix inverse = new Matrix();
        float[] point = {x, y};
        // invert fails for a matrix with no inverse, such as one with zero scale, and then the
        // body never counts as hit.
        if (matrix.invert(inverse)) {
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight()) {
                return MODE_DRAG;
            }
        }
        return MODE_NONE;
    }

    /** 2 on an icon of the selected sticker, 1 on the picture, -1 elsewhere. */
    @Override
    public float getTouchScore(float x, float y) {
        int at = modeAt(x, y);
        // Icons score above the body so they are preferred.
        return at == MODE_NONE ? -1.0F : at == MODE_DRAG ? 1.0F : 2.0F;
    }

    @Override
    public void setDecorateViewSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    @Override
    public void onTouchDown(float x, float y) {
        // A touch that misses everything gets MODE_NONE, and its moves then change nothing.
        mode = modeAt(x, y);
        touchArmed = true;
        lastX = x;
        lastY = y;
        // Selects itself first; selectedListener then turns off the others.
        setDecorateViewSelected(true);
        if (selectedListener != null) {
            selectedListener.onStickerSelected(this);
        }
        if (editModeListener != null) {
            editModeListener.onStickerSelected(this);
        }
    }

    /** Takes only gestures that the frame layout hands over after onTouchDown. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchArmed) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_ZOOM) {
                    // Zoom works about the midpoint of the top-left to bottom-right diagonal. It
                    // scales by the ratio of the finger's distances from that centre and turns by
                    // the change in angle. With centre (100, 100), a last point at (150, 100) and
                    // a new one at (100, 200), the distance goes from 50 to 100, giving scale 2
                    // and a 90° turn.
                    float[] corners = getCorners();
                    float cx = (corners[0] + corners[4]) / 2.0F;
                    float cy = (corners[1] + corners[5]) / 2.0F;
                    float before = (float) Math.hypot(lastX - cx, lastY - cy);
                    float after = (float) Math.hypot(x - cx, y - cy);
                    // A zero distance would divide by zero and leave the angle undefined, so that
                    // step is skipped, though the last position still updates.
                    if (before > 0 && after > 0) {
                        matrix.postScale(after / before, after / before, cx, cy);
                        matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchArmed = false;
                // The touch must also lift over the delete icon, so sliding off it before lifting
                // keeps the sticker.
                if (mode == MODE_DELETE && modeAt(x, y) == MODE_DELETE && getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) getParent()).removeView(this);
                    if (editModeListener != null) {
                        editModeListener.onStickerDeleted(this);
                    }
                }
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchArmed = false;
                mode = MODE_NONE;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (selected) {
            float[] c = getCorners();
            // Draws the four edges; (i + 2) % 8 wraps the last corner back to the first.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            if (deleteIcon != null) {
                // Each icon is centred on its corner, matching the hit circles in modeAt.
                canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2.0F, c[1] - deleteIcon.getHeight() / 2.0F, paint);
            }
            if (zoomIcon != null) {
                canvas.drawBitmap(zoomIcon, c[4] - zoomIcon.getWidth() / 2.0F, c[5] - zoomIcon.getHeight() / 2.0F, paint);
            }
        }
    }
}
