package app.editor.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Erases (mode 2) or restores (mode 3) parts of a sticker's bitmap with a soft round brush, drawn
 * over the sticker at the sticker's matrix; mode 4 pans and zooms the view instead. Every stroke
 * adds a state: bitmapStates is the undo list (its first entry is the untouched bitmap) and
 * bitmapHistory the same list plus the states that can be redone.
 */
public class EraserView extends View {
    public final StickerItem sticker;
    public final Bitmap originalBitmap;
    public Bitmap workingBitmap;
    public Canvas workingCanvas;
    public List<Bitmap> bitmapStates = new ArrayList<>();
    public List<Bitmap> bitmapHistory = new ArrayList<>();
    public UndoRedoStageChangeListener undoRedoListener;
    public int bitmapAlpha = 255;
    public int sizeEraser = 50;
    public int hardness = 50;
    public int mode = 2;
    public final Matrix zoomMatrix = new Matrix();
    public final Path strokePath = new Path();
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public float lastX, lastY, startDistance;
    /** Where the erased bitmap sits against the sticker's own pixels (0, 0: same place). */
    public float offsetX, offsetY;

    public EraserView(Context context, StickerItem sticker) {
        super(context);
        this.sticker = sticker;
        // The restore mode paints pixels back from this bitmap.
        this.originalBitmap = sticker.bitmap;
        // The first state is an immutable copy shared by both lists, so strokes never change the
        // sticker's own bitmap.
        Bitmap first = sticker.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        bitmapStates.add(first);
        bitmapHistory.add(first);
        updateBitmap();
    }

    public void setUndoRedoStageChangeListener(UndoRedoStageChangeListener listener) {
        this.undoRedoListener = listener;
        updateUndoRedoState();
    }

    public void setBitmapAlpha(int alpha) {
        this.bitmapAlpha = alpha;
        invalidate();
    }

    public int getBitmapAlpha() {
        return bitmapAlpha;
    }

    public int getSizeEraser() {
        return sizeEraser;
    }

    public int getHardness() {
        return hardness;
    }

    public void setSizeEraser(int size) {
        this.sizeEraser = size;
    }

    public void setHardnessEraser(int hardness) {
        this.hardness = hardness;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The working bitmap becomes a fresh copy of the last state. */
    public void updateBitmap() {
        // The copy is mutable so the canvas can draw on it, while the stored state stays
        // unchanged.
        workingBitmap = bitmapStates.get(bitmapStates.size() - 1).copy(Bitmap.Config.ARGB_8888, true);
        workingCanvas = new Canvas(workingBitmap);
    }

    /** Tells the listener whether a state can be undone (more than the first) or redone. */
    public void updateUndoRedoState() {
        if (undoRedoListener != null) {
            undoRedoListener.onStageChanged(bitmapStates.size() > 1, bitmapHistory.size() > bitmapStates.size());
        }
    }

    /** The erased result in the sticker's own pixel space. */
    public Bitmap getSourceBitmap() {
        return bitmapStates.get(bitmapStates.size() - 1).copy(Bitmap.Config.ARGB_8888, true);
    }

    public Matrix drawMatrix() {
        Matrix matrix = new Matrix(sticker.getStickerData().matrix);
        matrix.postConcat(zoomMatrix);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bitmapPaint.setAlpha(bitmapAlpha);
        canvas.drawBitmap(workingBitmap, drawMatrix(), bitmapPaint);
    }

    /**
     * Draws the current stroke onto a fresh copy of the last state. The brush size is in screen
     * pixels, so it is divided by the drawing scale; the soft edge follows CircleSizePaint.
     */
    public void drawStroke() {
        // mapRadius(1) gives the drawing scale. At scale 2 a 50 px brush is 25 bitmap pixels wide,
        // and never narrower than 1.
        float scale = drawMatrix().mapRadius(1f);
        float width = Math.max(1f, sizeEraser / scale);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
        if (hardness < 100) {
            // For example, hardness 50 and width 25 give a blur radius of 11.25. The 0.5 floor
            // keeps the radius above 0, which BlurMaskFilter requires.
            paint.setMaskFilter(new BlurMaskFilter(Math.max(0.5f, (100 - hardness) * width * 1.8f / 200f), BlurMaskFilter.Blur.NORMAL));
        }
        if (mode == 2) {
            // DST_OUT clears alpha under the brush; any other mode paints originalBitmap back
            // through a shader at the same pixel positions.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        } else {
            paint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Each call redraws the whole path over the last state, so move events do not pile up
        // strokes.
        workingBitmap.eraseColor(0);
        workingCanvas.drawBitmap(bitmapStates.get(bitmapStates.size() - 1), 0, 0, null);
        workingCanvas.drawPath(strokePath, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (mode == 4) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                startDistance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                if (event.getPointerCount() > 1) {
                    float now = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    // The zoom pivots at the first pointer.
                    if (startDistance > 0) zoomMatrix.postScale(now / startDistance, now / startDistance, x, y);
                    startDistance = now;
                } else {
                    // lastX and lastY are updated on every event, so the first pan step starts
                    // from the down point.
                    zoomMatrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
            }
            lastX = x;
            lastY = y;
            return true;
        }
        // The touch is mapped back into bitmap pixels through the sticker matrix and the zoom.
        Matrix inverse = new Matrix();
        drawMatrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokePath.reset();
                strokePath.moveTo(p[0], p[1]);
                // A tiny segment lets a tap leave a dot, since a path with only moveTo draws
                // nothing.
                strokePath.lineTo(p[0] + 0.1f, p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                strokePath.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
                strokePath.lineTo(p[0], p[1]);
                drawStroke();
                // A new stroke drops the states that could have been redone.
                while (bitmapHistory.size() > bitmapStates.size()) {
                    bitmapHistory.remove(bitmapHistory.size() - 1);
                }
                // An immutable copy is stored, because workingBitmap is reused for the next
                // stroke.
                Bitmap state = workingBitmap.copy(Bitmap.Config.ARGB_8888, false);
                bitmapStates.add(state);
                bitmapHistory.add(state);
                strokePath.reset();
                updateUndoRedoState();
                invalidate();
                return true;
            // Other actions, such as a second pointer or a cancel, change nothing.
            default:
                return true;
        }
        drawStroke();
        invalidate();
        return true;
    }

    public interface UndoRedoStageChangeListener {
        void onStageChanged(boolean canUndo, boolean canRedo);
    }
}
