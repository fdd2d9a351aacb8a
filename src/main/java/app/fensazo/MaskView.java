package app.fensazo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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

import app.photo.editor.history.UndoRedoCallback;
import common.util.MatrixUtils;

/**
 * Paint-to-reveal editor. Blur (mode 1) starts from the picture given and reveals its blurred copy, or
 * the picture set as revealBitmap (the effect's blur eraser reveals the sharp photo);
 * colour splash (mode 0) starts from a grey copy and reveals the colours; with a mask bitmap the
 * photo starts cut by the mask and strokes reveal the rest. In mask mode (the toggle) strokes
 * paint the starting image back instead. Each mode keeps its own undo history of the result.
 */
public class MaskView extends View {
    /**
     * 1 means blur; 0 covers colour splash and the mask constructor.
     */
    public int mode;
    public boolean isMaskMode;
    /** The image that strokes reveal, and the one that mask-mode strokes paint back. */
    public Bitmap revealBitmap, baseBitmap;
    /** The results: bitmap (splash, mask) or blurBitmap (blur); maskBitmap/maskBlurBitmap in mask mode. */
    public Bitmap blurBitmap, bitmap, maskBlurBitmap, maskBitmap;
    /** The result as drawn on screen, rebuilt when null. */
    public Bitmap overlayBitmap;
    public Canvas overlayCache;
    public List<Bitmap> undoHistory = new ArrayList<>();
    public List<Bitmap> maskUndoHistory = new ArrayList<>();
    public int undoIndex, maskUndoIndex;
    public int strokeWidth = 50, blurRadius = 50;
    public boolean zoomMode;
    public UndoStateListener undoStateListener;
    public Matrix viewMatrix;
    public final Path strokePath = new Path();
    public float lastX, lastY;

    public MaskView(Context context, Bitmap source, Boolean isBlur) {
        super(context);
        if (isBlur) {
            mode = 1;
            baseBitmap = source;
            // Scaling down to 1/12 and back with filtering blurs; for example 1200x900 goes
            // through 100x75. Math.max(1, ...) keeps pictures under 12 px from reaching a zero
            // size.
            Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 12), Math.max(1, source.getHeight() / 12), true);
            revealBitmap = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
            blurBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
            // Entry 0 is the untouched start and undoIndex starts there. History copies are
            // immutable.
            undoHistory.add(blurBitmap.copy(Bitmap.Config.ARGB_8888, false));
        } else {
            revealBitmap = source;
            baseBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix grey = new ColorMatrix();
            // Saturation 0 gives the grey starting image.
            grey.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(grey));
            new Canvas(baseBitmap).drawBitmap(source, 0, 0, paint);
            bitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            undoHistory.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }

    public MaskView(Context context, Bitmap source, Bitmap mask) {
        super(context);
        revealBitmap = source;
        baseBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(baseBitmap);
        // The mask is stretched to the photo's size before the photo is kept only where the mask
        // has alpha.
        canvas.drawBitmap(mask, null, new android.graphics.Rect(0, 0, source.getWidth(), source.getHeight()), null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        bitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        undoHistory.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setOnUndoStateListener(UndoStateListener listener) {
        this.undoStateListener = listener;
        refresh();
    }

    public UndoRedoCallback getOnUndoClick() {
        return new UndoRedoHandler(this);
    }

    /** The result being edited now. */
    public Bitmap getResultBitmap() {
        if (isMaskMode) return mode == 1 ? maskBlurBitmap : maskBitmap;
        return mode == 1 ? blurBitmap : bitmap;
    }

    public void setResultBitmap(Bitmap result) {
        if (isMaskMode) {
            if (mode == 1) maskBlurBitmap = result; else maskBitmap = result;
        } else {
            if (mode == 1) blurBitmap = result; else bitmap = result;
        }
    }

    /**
     * Switches to or from mask mode. The result goes with it and starts the other mode's history.
     */
    public void setMaskMode(boolean maskMode) {
        // Leaving early keeps the current history from being reset.
        if (maskMode == isMaskMode) return;
        Bitmap result = getResultBitmap();
        isMaskMode = maskMode;
        // The same bitmap now fills the other mode's slot; only that mode's history is cleared and
        // restarted.
        setResultBitmap(result);
        List<Bitmap> history = maskMode ? maskUndoHistory : undoHistory;
        history.clear();
        history.add(result.copy(Bitmap.Config.ARGB_8888, false));
        if (maskMode) maskUndoIndex = 0; else undoIndex = 0;
        refresh();
    }

    /** Reports what can be undone or redone in the current mode, and redraws. */
    public void refresh() {
        List<Bitmap> history = isMaskMode ? maskUndoHistory : undoHistory;
        int index = isMaskMode ? maskUndoIndex : undoIndex;
        if (undoStateListener != null) {
            undoStateListener.setUndoEnabled(index > 0);
            // Redo is possible while entries exist past the index.
            undoStateListener.setRedoEnabled(index < history.size() - 1);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replaces viewMatrix on every size change, so any pan made in zoom mode is lost.
        viewMatrix = MatrixUtils.fitMatrix(revealBitmap, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first size change there is no matrix, so nothing is drawn and touches are
        // ignored.
        if (viewMatrix == null) return;
        if (overlayBitmap == null) {
            overlayBitmap = getResultBitmap();
            // Dropping the cache makes drawStroke build a canvas on the new result.
            overlayCache = null;
        }
        canvas.drawBitmap(overlayBitmap, viewMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewMatrix == null) return false;
        float x = event.getX(), y = event.getY();
        if (zoomMode) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Pans by the move since the last event; DOWN also records lastX/lastY so the
                // first move starts there.
                viewMatrix.postTranslate(x - lastX, y - lastY);
                invalidate();
            }
            lastX = x;
            lastY = y;
            return true;
        }
        Matrix inverse = new Matrix();
        viewMatrix.invert(inverse);
        float[] p = {x, y};
        // The touch in bitmap pixels.
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                strokePath.reset();
                strokePath.moveTo(p[0], p[1]);
                // The tiny segment lets a tap with no movement still paint a round dot.
                strokePath.lineTo(p[0] + 0.1f, p[1]);
                // History entries are immutable; the result is copied before it is painted on.
                if (!getResultBitmap().isMutable()) setResultBitmap(getResultBitmap().copy(Bitmap.Config.ARGB_8888, true));
                break;
            case MotionEvent.ACTION_MOVE:
                strokePath.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
                strokePath.lineTo(p[0], p[1]);
                drawStroke();
                List<Bitmap> history = isMaskMode ? maskUndoHistory : undoHistory;
                // Redo entries past the index are dropped before the new state goes in; with 5
                // entries at index 2, entries 3 and 4 go and the new one becomes index 3.
                int index = isMaskMode ? maskUndoIndex : undoIndex;
                while (history.size() > index + 1) history.remove(history.size() - 1);
                history.add(getResultBitmap().copy(Bitmap.Config.ARGB_8888, false));
                if (isMaskMode) maskUndoIndex = history.size() - 1; else undoIndex = history.size() - 1;
                strokePath.reset();
                refresh();
                return true;
            default:
                return true;
        }
        // DOWN and MOVE repaint the whole growing path so the stroke shows while drawing.
        drawStroke();
        return true;
    }

    /** Paints the stroke (in bitmap pixels) from the reveal image, or the base one in mask mode. */
    public void drawStroke() {
        // View pixels per bitmap pixel; dividing keeps the brush constant on screen, for example
        // 50 at scale 0.5 gives 100 bitmap pixels.
        float scale = viewMatrix.mapRadius(1f);
        float width = Math.max(1f, strokeWidth / scale);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
        // Hardness 100 or more gives a hard edge. Otherwise, for example 50 with width 100 gives a
        // blur radius of 45. The floor of 0.5 keeps the radius above zero.
        if (blurRadius < 100) {
            paint.setMaskFilter(new BlurMaskFilter(Math.max(0.5f, (100 - blurRadius) * width * 1.8f / 200f), BlurMaskFilter.Blur.NORMAL));
        }
        Bitmap source = isMaskMode ? baseBitmap : revealBitmap;
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // SRC replaces the pixels under the stroke, alpha included, instead of blending over them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        Bitmap result = getResultBitmap();
        // A new canvas is needed whenever the result bitmap changed, after a copy on touch-down,
        // an undo or a mode switch.
        if (overlayCache == null || overlayBitmap != result) {
            overlayBitmap = result;
            overlayCache = new Canvas(result);
        }
        overlayCache.drawPath(strokePath, paint);
        invalidate();
    }
}
