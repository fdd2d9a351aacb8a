/*
 * Draws one bitmap through matrix, which maps bitmap pixels to view coordinates, and edits that
 * matrix from touches. getTouchScore ranks a touch: 2 for a handle while selected, 1 for the
 * sticker body, -1 for a miss, which is declined. onTouchDown then picks the gesture. The delete
 * handle at the top-left corner removes the view. The zoom handle at the bottom-right corner
 * scales and turns the sticker around its centre. Anywhere else drags it, and a second finger
 * switches to pinch. The first placement waits until the view has a width.
 */
package app.photo.editor.feature.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.fensazo.TextHolder;

/**
 * A sticker drawn through its own matrix: drag it to move, drag the zoom handle (or pinch) to scale
 * and turn it, tap the delete handle to remove it. The handles and frame show while it is selected.
 */
public class StickerView2 extends TextHolder {
    public Bitmap stickerBitmap;
    public Bitmap editIcon;
    public Bitmap deleteIcon;
    public Bitmap zoomIcon;
    public String path;
    public String tag;
    /**
     * getCanvasMatrix hands out this live object; getStickerMatrix hands out a copy.
     */
    public Matrix matrix = new Matrix();
    public boolean selected = true;
    /**
     * Stays false until placeIfNeeded or setMatix has set matrix; once true, a size change no
     * longer re-centres the sticker.
     */
    public boolean placed;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final int NONE = 0, DRAG = 1, ZOOM = 2, PINCH = 3;
    private int touchMode = NONE;
    /**
     * lastX and lastY are the previous pointer position, used for drag deltas. startDist and
     * startAngle are measured once, when a zoom or pinch starts.
     */
    private float lastX, lastY, startDist, startAngle;
    /**
     * A snapshot taken when a gesture starts. Zoom and pinch rebuild matrix from it on each move,
     * so the scale does not compound from one event to the next.
     */
    private final Matrix startMatrix = new Matrix();

    public StickerView2(Context context, Bitmap bitmap, Bitmap editIcon, Bitmap deleteIcon, Bitmap zoomIcon,
                        String path, String tag) {
        super(context);
        this.stickerBitmap = bitmap;
        this.editIcon = editIcon;
        this.deleteIcon = deleteIcon;
        this.zoomIcon = zoomIcon;
        this.path = path;
        this.tag = tag;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(0xFFFFFFFF);
    }

    /**
     * A copy, so a caller that edits it does not move the sticker.
     */
    public Matrix getStickerMatrix() {
        return new Matrix(matrix);
    }

    /** The live matrix the sticker is drawn with. */
    public Matrix getCanvasMatrix() {
        return matrix;
    }

    public void setMatix(Matrix m) {
        matrix.set(m);
        // Marking the sticker placed stops placeIfNeeded from overwriting the given matrix.
        placed = true;
        invalidate();
    }

    /** A new sticker picture, placed again in the middle of the view. */
    public void setBitmapSticker(Bitmap bitmap) {
        stickerBitmap = bitmap;
        placed = false;
        placeIfNeeded();
        invalidate();
    }

    /** A new picture for the same place (same matrix). */
    public void setStickerSource(Bitmap bitmap) {
        // Does not redraw; updateSticker does that.
        stickerBitmap = bitmap;
    }

    public void updateSticker() {
        invalidate();
    }

    public Bitmap getSavedStickerBitmap() {
        return stickerBitmap;
    }

    public void setBitmapAlpha(int alpha) {
        // The value runs from 0 to 255 and fades only the sticker, because the frame uses
        // framePaint and the handles are drawn with a null paint.
        paint.setAlpha(alpha);
        invalidate();
    }

    public int getBitmapAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setDecorateViewSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    /** Scales the sticker to half the view and centres it, the first time the view has a size. */
    private void placeIfNeeded() {
        // Before layout the width is 0, so this returns early and is retried from onSizeChanged
        // and onDraw.
        if (placed || stickerBitmap == null || getWidth() == 0) return;
        // Example: a view of 800x600 and a bitmap of 400x400 give s = min(400/400, 300/400) =
        // 0.75, so the sticker is 300x300, shifted to (250, 150).
        float s = Math.min(getWidth() / 2f / stickerBitmap.getWidth(), getHeight() / 2f / stickerBitmap.getHeight());
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - stickerBitmap.getWidth() * s) / 2f, (getHeight() - stickerBitmap.getHeight() * s) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeIfNeeded();
    }

    /** Corners of the sticker on screen: left-top, right-top, right-bottom, left-bottom. */
    public float[] corners() {
        float w = stickerBitmap.getWidth(), h = stickerBitmap.getHeight();
        // In the result, c[0] and c[1] hold the top-left corner, where the delete handle sits, and
        // c[4] and c[5] hold the bottom-right corner, where the zoom handle sits.
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    private float[] center() {
        float[] c = {stickerBitmap.getWidth() / 2f, stickerBitmap.getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    private static boolean near(Bitmap icon, float x, float y, float px, float py) {
        // The hit radius is half the larger icon side plus 10 px, or 30 px when there is no icon;
        // a 40x40 icon gives 30.
        float r = icon == null ? 30 : Math.max(icon.getWidth(), icon.getHeight()) / 2f + 10;
        return Math.hypot(x - px, y - py) <= r;
    }

    private boolean inside(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one with zero scale, counts as a miss.
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        // The touch is mapped back into bitmap pixels, so the test follows any rotation and scale.
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= stickerBitmap.getWidth() && p[1] <= stickerBitmap.getHeight();
    }

    @Override
    public float getTouchScore(float x, float y) {
        if (stickerBitmap == null) return -1;
        float[] c = corners();
        // Handles can be hit only while selected, and they outrank the body.
        if (selected && (near(deleteIcon, x, y, c[0], c[1]) || near(zoomIcon, x, y, c[4], c[5]))) return 2;
        return inside(x, y) ? 1 : -1;
    }

    @Override
    public void onTouchDown(float x, float y) {
        float[] c = corners();
        lastX = x;
        lastY = y;
        startMatrix.set(matrix);
        if (selected && deleteIcon != null && near(deleteIcon, x, y, c[0], c[1])) {
            touchMode = NONE;
            // Setting touchMode to NONE makes any later move events do nothing.
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            return;
        }
        float[] m = center();
        if (selected && near(zoomIcon, x, y, c[4], c[5])) {
            touchMode = ZOOM;
            // The distance and angle from the centre to the finger are the reference values for
            // the zoom.
            startDist = (float) Math.hypot(x - m[0], y - m[1]);
            startAngle = (float) Math.toDegrees(Math.atan2(y - m[1], x - m[0]));
        } else {
            touchMode = DRAG;
        }
        // Touching the sticker selects it, so its frame and handles show.
        setDecorateViewSelected(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Placement is also tried here, in case the view got its size before the bitmap was set.
        placeIfNeeded();
        if (stickerBitmap == null) return;
        canvas.drawBitmap(stickerBitmap, matrix, paint);
        if (!selected) return;
        float[] c = corners();
        for (int i = 0; i < 8; i += 2) {
            // The index (i + 2) % 8 wraps the last corner back to the first, which closes the
            // frame.
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
        }
        // The handle icons are centred on their corners, matching the hit tests in getTouchScore.
        if (deleteIcon != null) canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, null);
        if (zoomIcon != null) canvas.drawBitmap(zoomIcon, c[4] - zoomIcon.getWidth() / 2f, c[5] - zoomIcon.getHeight() / 2f, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a miss lets the touch pass to the views beneath.
                if (getTouchScore(x, y) < 0) return false;
                onTouchDown(x, y);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second pointer starts a pinch; a third finger changes
                // nothing.
                if (event.getPointerCount() == 2) {
                    touchMode = PINCH;
                    startMatrix.set(matrix);
                    startDist = spacing(event);
                    startAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The centre is taken before this move changes anything and is used as the pivot
                // for the pinch.
                float[] m = center();
                if (touchMode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (touchMode == ZOOM && startDist > 0) {
                    // The pivot is the centre under startMatrix, so it stays fixed for the whole
                    // zoom.
                    float[] c0 = {stickerBitmap.getWidth() / 2f, stickerBitmap.getHeight() / 2f};
                    startMatrix.mapPoints(c0);
                    // Example: startDist 100 and a current distance of 150 give s = 1.5. Going
                    // from 0 to 90 degrees gives a turn of 90. The check startDist > 0 keeps a
                    // touch right on the centre from dividing by zero.
                    float s = (float) Math.hypot(x - c0[0], y - c0[1]) / startDist;
                    float a = (float) Math.toDegrees(Math.atan2(y - c0[1], x - c0[0])) - startAngle;
                    matrix.set(startMatrix);
                    matrix.postScale(s, s, c0[0], c0[1]);
                    matrix.postRotate(a, c0[0], c0[1]);
                } else if (touchMode == PINCH && event.getPointerCount() >= 2 && startDist > 0) {
                    // Scaling and turning around the current centre keep that centre in place, so
                    // a pinch never moves the sticker.
                    float s = spacing(event) / startDist;
                    matrix.set(startMatrix);
                    matrix.postScale(s, s, m[0], m[1]);
                    matrix.postRotate(angle(event) - startAngle, m[0], m[1]);
                }
                // This is updated after every move, so each drag step adds only the movement since
                // the last event.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting one finger of a pinch sets the mode to NONE, so the remaining finger
                // does nothing. UP and CANCEL keep the mode, and the next DOWN resets it.
                touchMode = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? NONE : touchMode;
                return true;
        }
        return false;
    }

    private static float spacing(MotionEvent e) {
        // Returns the distance between pointers 0 and 1.
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        // Returns the direction from pointer 0 to pointer 1 in degrees, from -180 to 180.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
