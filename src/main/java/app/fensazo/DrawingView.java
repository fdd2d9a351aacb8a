package app.fensazo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photo fitted by setupMatrix and lets the user draw a closed lasso on it (a dashed
 * line; lifting the finger closes it). Once the cut-out of the lasso comes back (setCroppedBitmap)
 * it draws the motion effect: imageCount fading copies of the cut-out trailing to its left, with
 * the cut-out itself on top. While capturing it draws at the photo's own scale, without the lasso.
 * While showDemo is set it shows the plain photo.
 */
public class DrawingView extends View {
    /**
     * firstTouch lets only the first ACTION_DOWN reset the path; later strokes extend the same
     * lasso. pathClosed or cropApplied ends all touch input.
     */
    public boolean cropApplied, capturing, drawingStarted, pathClosed, firstTouch = true, showDemo;
    public Path drawPath = new Path();
    public Bitmap sourceBitmap, croppedBitmap;
    /** The lasso in view coordinates. */
    public ArrayList<Point> points = new ArrayList<>();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dashes of 20 px drawn, 10 px gap, starting at phase 0.
     */
    public PathEffect pathEffect = new DashPathEffect(new float[]{20f, 10f}, 0f);
    public float strokeWidth = 5f;
    public int strokeColor = Color.WHITE;
    public Point startPoint;
    public Matrix matrix = new Matrix();
    public int imageCount = 5;
    public Callback callback;

    public DrawingView(Context context, Bitmap sourceBitmap, Callback callback) {
        super(context);
        this.sourceBitmap = sourceBitmap;
        this.callback = callback;
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(pathEffect);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
    }

    /**
     * The matrix maps photo pixels to view pixels; getListPoint uses its inverse.
     */
    public void setupMatrix(Matrix matrix) {
        this.matrix = matrix;
        invalidate();
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
        invalidate();
    }

    /** The cut-out returned for the lasso; from now on the motion effect is drawn. */
    public void setCroppedBitmap(Bitmap croppedBitmap) {
        this.croppedBitmap = croppedBitmap;
        cropApplied = croppedBitmap != null;
        if (cropApplied && callback != null) callback.onCropApplied();
        invalidate();
    }

    public List<Point> getPointsList() {
        return points;
    }

    /** The lasso in photo pixels. */
    public ArrayList<Point> getListPoint() {
        Matrix inverse = new Matrix();
        // If the matrix cannot be inverted, invert leaves inverse as identity, and view points are
        // taken as photo pixels.
        matrix.invert(inverse);
        ArrayList<Point> list = new ArrayList<>();
        for (Point point : points) {
            float[] p = {point.x, point.y};
            inverse.mapPoints(p);
            list.add(new Point(Math.round(p[0]), Math.round(p[1])));
        }
        return list;
    }

    /**
     * A closed polygon through the lasso in photo pixels; with no points the path stays empty.
     */
    public Path getBitmapPath() {
        Path path = new Path();
        List<Point> list = getListPoint();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) path.moveTo(list.get(i).x, list.get(i).y);
            else path.lineTo(list.get(i).x, list.get(i).y);
        }
        path.close();
        return path;
    }

    /** The lasso's bounds in photo pixels, kept inside the photo. */
    public Rect getBitmapBounds() {
        Region region = new Region();
        // The clip region limits the bounds to the photo; a lasso with no area inside the photo
        // gives an empty Rect.
        region.setPath(getBitmapPath(), new Region(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
        return region.getBounds();
    }

    public int getBoundLeft() {
        return getBitmapBounds().left;
    }

    public int getBoundTop() {
        return getBitmapBounds().top;
    }

    /** The photo inside the lasso, cropped to the lasso's bounds, transparent elsewhere. */
    public Bitmap getCroppedBitmap() {
        Rect bounds = getBitmapBounds();
        // createBitmap rejects a zero size, so empty bounds give a 1x1 transparent bitmap.
        Bitmap result = Bitmap.createBitmap(Math.max(1, bounds.width()), Math.max(1, bounds.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifts the origin so the photo can be drawn at its own pixel coordinates and the bounds'
        // corner lands at (0, 0).
        canvas.translate(-bounds.left, -bounds.top);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawPath(getBitmapPath(), fill);
        // SRC_IN keeps the photo only where the filled lasso set alpha, so the anti-aliased edge
        // stays soft.
        fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceBitmap, 0, 0, fill);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Capturing uses the identity, so the photo and effect come out at photo scale.
        Matrix drawMatrix = capturing ? new Matrix() : matrix;
        canvas.drawBitmap(sourceBitmap, drawMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (showDemo) return;
        if (cropApplied) {
            canvas.save();
            canvas.concat(drawMatrix);
            // The same bounds getCroppedBitmap cut from, so the cut-out sits exactly over its
            // source.
            float left = getBoundLeft(), top = getBoundTop();
            // For example a 200 px wide cut-out gives 24 px per copy, so 5 copies trail up to 120
            // px left.
            float step = croppedBitmap.getWidth() * 0.12f;
            Paint copyPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // Farthest copy first, so each nearer, more opaque copy draws over it.
            for (int i = imageCount; i >= 1; i--) {
                // Integer maths; with 5 copies, i = 5..1 gives alpha 10, 48, 86, 124, 162.
                // Math.max(1, ...) avoids dividing by zero, and with 0 copies the loop does not
                // run.
                copyPaint.setAlpha(Math.max(10, 200 - i * 190 / Math.max(1, imageCount)));
                canvas.drawBitmap(croppedBitmap, left - i * step, top, copyPaint);
            }
            canvas.drawBitmap(croppedBitmap, left, top, null);
            canvas.restore();
        }
        // Drawn after restore, so the lasso stays in view coordinates.
        if (!capturing) canvas.drawPath(drawPath, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes touches on once the lasso is closed or the cut-out is shown.
        if (pathClosed || cropApplied) return false;
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (firstTouch) {
                    startPoint = new Point(x, y);
                    drawPath.reset();
                    drawPath.moveTo(x, y);
                    firstTouch = false;
                }
                drawingStarted = true;
                points.add(new Point(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(x, y);
                points.add(new Point(x, y));
                break;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(x, y);
                points.add(new Point(x, y));
                // a stroke closes the lasso only when it encloses part of the photo (a straight one encloses none)
                if (points.size() > 2 && !getBitmapBounds().isEmpty()) {
                    // Closing adds the segment back to the start; pathClosed then blocks further
                    // touches.
                    drawPath.close();
                    pathClosed = true;
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Told only when a non-null cut-out arrives.
     */
    public interface Callback {
        void onCropApplied();
    }
}
