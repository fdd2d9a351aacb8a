/*
 * Shows originalBitmap through the shared static CutActivity.imageMatrix and lets the user outline
 * an area. Touches are mapped back into bitmap pixels, so path lives in bitmap space; it is
 * reported on finger-up. setStateBlur(true) then cuts the bitmap to that path with a feathered
 * edge, reports the result and stops taking touches. It uses path as it is at that moment, so the
 * path must be drawn or set first.
 */
package app.fensazo;

import android.content.Context;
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

import com.solvalor.newpiceditorrepo.ui.cut.CutActivity;

/**
 * Shows a picture through CutActivity.imageMatrix. Without blur state the finger draws a closed
 * path round a part of it; with blur state the part inside the path is shown with a feathered edge,
 * softer the lower the saved "hardness".
 */
public class BlurView extends View {

    public interface Callback {
        void onBitmapChanged(Bitmap bitmap);

        void onPathChanged(Path path);
    }

    public Bitmap originalBitmap;
    public Bitmap blurBitmap;
    /**
     * In bitmap pixels, not view coordinates; onDraw applies imageMatrix to show it.
     */
    public Path path = new Path();
    public boolean stateBlur;
    public final Callback callback;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BlurView(Context context, Bitmap bitmap, Callback callback) {
        super(context);
        this.originalBitmap = bitmap;
        this.callback = callback;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(0xFFFFFFFF);
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        // Copied, so later changes to the caller's path do not reach this view.
        this.path = new Path(path);
        invalidate();
    }

    public void setStateBlur(boolean stateBlur) {
        this.stateBlur = stateBlur;
        if (stateBlur) {
            int hardness = getContext().getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("hardness", 50);
            Bitmap mask = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The feather radius falls as hardness rises: 50 gives 10 px, and 100 gives 0, a hard
            // edge with no mask filter.
            float radius = (100 - hardness) * 0.2f;
            if (radius > 0) fill.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
            new Canvas(mask).drawPath(path, fill);
            blurBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(blurBitmap);
            canvas.drawBitmap(originalBitmap, 0, 0, null);
            Paint dstIn = new Paint();
            dstIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // DST_IN keeps the picture only where the mask has alpha, fading with the mask's soft
            // edge; outside the path it becomes transparent.
            canvas.drawBitmap(mask, 0, 0, dstIn);
            if (callback != null) callback.onBitmapChanged(blurBitmap);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Turning blur state off keeps blurBitmap, but the original and the outline are shown
        // again.
        canvas.drawBitmap(stateBlur && blurBitmap != null ? blurBitmap : originalBitmap, CutActivity.imageMatrix, null);
        if (!stateBlur) {
            canvas.save();
            canvas.concat(CutActivity.imageMatrix);
            canvas.drawPath(path, linePaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the cut is shown, touches pass on to other views.
        if (stateBlur) return false;
        Matrix inverse = new Matrix();
        CutActivity.imageMatrix.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
                // Closing joins the last point to the first, so the area is filled whole even when
                // the finger stops short of the start.
                path.close();
                if (callback != null) callback.onPathChanged(path);
                break;
        }
        invalidate();
        return true;
    }
}
