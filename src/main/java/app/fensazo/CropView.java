/*
 * Edits a soft mask for a sticker's picture and shows the picture cut through it. The mask has the
 * picture's pixel size. The constructor fills the mask fully or with a given path. A DST_IN paint
 * then keeps picture pixels only where the mask is opaque, both on screen in onDraw and in
 * getCropBitmap. Outside zoom mode, touches are mapped through the inverse of the sticker's matrix
 * into mask pixels. Each move redraws the whole stroke over the last saved mask, and lifting the
 * finger pushes a mask copy that undo and redo restore by index.
 */
package app.fensazo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.photo.editor.feature.sticker.view.StickerView2;
import app.photo.editor.history.UndoRedoCallback;
import pic.edit.core.listener.UndoStateListener;

/**
 * Shows a cut piece (the sticker's picture through the sticker's matrix) with a mask on it. In erase
 * mode a finger clears the mask, in redraw mode it paints it back, both with a soft round brush
 * (size and hardness); in zoom mode the finger moves and scales the piece. Each stroke is a step of
 * the undo/redo history.
 */
public class CropView extends View {

    public interface OnEraserChangeListener {
        void onEraserChange();
    }

    public final StickerView2 sticker;
    public Bitmap originalBitmap;
    public Bitmap maskBitmap;
    public View undoView;
    public View redoView;
    public boolean zoomMode;
    public boolean redrawMode;
    public float size;
    public float blurRadius;
    public OnEraserChangeListener eraserChangeListener;
    public UndoStateListener undoStateListener;
    /**
     * Mask snapshots. Index 0 is the starting mask, and historyIndex points at the one currently
     * shown; undo and redo only move it within 0 to size - 1.
     */
    public final List<Bitmap> history = new ArrayList<>();
    public int historyIndex;

    private final Canvas maskCanvas;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path stroke = new Path();
    private final Matrix inverse = new Matrix();

    public CropView(Context context, StickerView2 sticker) {
        this(context, sticker, null);
    }

    public CropView(Context context, StickerView2 sticker, Path path) {
        super(context);
        this.sticker = sticker;
        sticker.deleteIcon = null;
        sticker.setDecorateViewSelected(false);
        originalBitmap = sticker.getSavedStickerBitmap();
        // The mask matches the picture pixel for pixel, so both draw at 0,0 through the same
        // matrix and share coordinates.
        maskBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        if (path == null) {
            // Without a path the whole mask is opaque, so nothing is cut away at the start.
            maskCanvas.drawColor(0xFF000000);
        } else {
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            // A default Paint fills with opaque black, so only the inside of the path stays
            // visible.
            maskCanvas.drawPath(path, fill);
        }
        // The starting mask becomes history[0]. A copy is stored because maskBitmap keeps being
        // drawn on.
        history.add(maskBitmap.copy(Bitmap.Config.ARGB_8888, true));
        // DST_IN keeps the pixels below only as far as the mask is opaque, which is how the mask
        // cuts the picture.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        SharedPreferences prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Brush size and hardness come from stored settings, and each is 50 when nothing is
        // stored.
        size = prefs.getInt("size", 50);
        blurRadius = prefs.getInt("hardness", 50);
    }

    public void setOnEraserChange(OnEraserChangeListener listener) {
        eraserChangeListener = listener;
    }

    public void setOnUndoStateListener(UndoStateListener listener) {
        undoStateListener = listener;
    }

    public UndoRedoCallback getOnUndoClickListener() {
        return new UndoRedoCallback() {
            @Override
            public void onUndo() {
                if (historyIndex > 0) restoreStep(historyIndex - 1);
            }

            @Override
            public void onRedo() {
                if (historyIndex < history.size() - 1) restoreStep(historyIndex + 1);
            }
        };
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    /** The hardness bar value: the brush edge blur is (50 - value/2) * size * 1.8 / 200, as in the preview. */
    public float getBlurRadius() {
        return blurRadius;
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
    }

    /** The piece with the mask applied, in the piece's own size. */
    public Bitmap getCropBitmap() {
        Bitmap result = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(originalBitmap, 0, 0, null);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        return result;
    }

    private void restoreStep(int index) {
        historyIndex = index;
        // The mask is cleared first, otherwise transparent areas of the snapshot would leave the
        // current mask pixels showing through.
        maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        maskCanvas.drawBitmap(history.get(index), 0, 0, null);
        updateUndoState();
        invalidate();
    }

    private void updateUndoState() {
        boolean canUndo = historyIndex > 0;
        boolean canRedo = historyIndex < history.size() - 1;
        // undoView and redoView are shown while their action is unavailable, and made invisible
        // while it is available.
        if (undoView != null) undoView.setVisibility(canUndo ? INVISIBLE : VISIBLE);
        if (redoView != null) redoView.setVisibility(canRedo ? INVISIBLE : VISIBLE);
        if (undoStateListener != null) {
            undoStateListener.setUndoEnabled(canUndo);
            undoStateListener.setRedoEnabled(canRedo);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The piece is fitted only while the sticker is not yet placed. Example: a 1000x800 view
        // and a 2000x1000 picture give 0.9 * min(0.5, 0.8) = 0.45, capped at 1 so small pictures
        // are never enlarged. The offsets (1000 - 900) / 2 = 50 and (800 - 450) / 2 = 175 centre
        // it.
        if (!sticker.placed && w > 0 && h > 0) {
            float s = Math.min(1f, 0.9f * Math.min((float) w / originalBitmap.getWidth(), (float) h / originalBitmap.getHeight()));
            Matrix m = new Matrix();
            m.setScale(s, s);
            m.postTranslate((w - originalBitmap.getWidth() * s) / 2f, (h - originalBitmap.getHeight() * s) / 2f);
            sticker.setMatix(m);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Matrix matrix = sticker.getCanvasMatrix();
        // The offscreen layer limits the DST_IN pass to the piece drawn just before. Without it,
        // the mask would also cut whatever the view's canvas already held.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawBitmap(originalBitmap, matrix, null);
        canvas.drawBitmap(maskBitmap, matrix, maskPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomMode) {
            boolean handled = sticker.onTouchEvent(event);
            invalidate();
            return handled;
        }
        // Inverting the sticker's matrix turns the touch point into mask pixel coordinates.
        sticker.getCanvasMatrix().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (eraserChangeListener != null) eraserChangeListener.onEraserChange();
                stroke.reset();
                stroke.moveTo(p[0], p[1]);
                // The tiny extra segment gives a tap a path with length, so a single touch leaves
                // a dot.
                stroke.lineTo(p[0] + 0.1f, p[1]);
                drawStroke();
                return true;
            case MotionEvent.ACTION_MOVE:
                stroke.lineTo(p[0], p[1]);
                drawStroke();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                while (history.size() > historyIndex + 1) history.remove(history.size() - 1);
                history.add(maskBitmap.copy(Bitmap.Config.ARGB_8888, true));
                historyIndex = history.size() - 1;
                updateUndoState();
                return true;
        }
        return false;
    }

    /** Redraws the mask as it was before the stroke, with the whole stroke on it. */
    private void drawStroke() {
        // mapRadius of the inverse gives mask pixels per screen pixel, so the brush keeps its
        // on-screen size at any zoom.
        float scale = inverse.mapRadius(1f);
        brush.setStrokeWidth(size * scale);
        // Example: size 50, hardness 50 and scale 1 give (50 - 25) * 50 * 1.8 / 200 = 11.25 px of
        // blur. Hardness 100 gives 0 and no mask filter.
        float blur = (50 - blurRadius / 2) * size * 1.8f / 200 * scale;
        brush.setMaskFilter(blur > 0 ? new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL) : null);
        // Erase mode removes mask alpha with DST_OUT, while redraw mode paints opaque stroke
        // pixels back.
        brush.setXfermode(redrawMode ? null : new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Starting from the saved mask on every move draws the whole stroke exactly once, so soft
        // edges from earlier moves do not pile up.
        maskCanvas.drawBitmap(history.get(historyIndex), 0, 0, null);
        maskCanvas.drawPath(stroke, brush);
        invalidate();
    }
}
