/*
 * Keeps a transparent drawing layer the size of the source and edits it by touch, as brush stamps,
 * eraser lines, text or a dragged shape, chosen by the erasering, texting and isShape flags.
 * Touches are mapped through the inverse of the view matrix into layer pixels. Each finished
 * gesture becomes a Step that draws itself again from captured values. addStep draws it, appends
 * it to history and rebuilds resultBitmap, while redrawLayers rebuilds the layer by replaying
 * history. allHistory keeps the longer list so the redo mask can tell whether steps remain to be
 * replayed.
 */
package app.fensazo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.photo.editor.ui.paint.ImageBackgroundView;

/**
 * The draw layer of the draw tool: a transparent bitmap the size of the source, shown through
 * canvasMatrix over the background view. A finger stamps brushes, erases, places text or drags a
 * shape, by the mode flags. Every finished step is kept in history and replayed by redrawLayers,
 * which is what undo and redo use. With drawFullPoint the view instead renders the whole of
 * drawPath with the current brush, as the brush dialog's preview.
 */
public class DrawState extends View {
    /** One finished drawing step, replayed onto the layer. */
    public interface Step {
        void draw(Canvas canvas);
    }

    /**
     * The steps currently applied. Index 0 is an empty step, so undo state is judged by size
     * greater than 1.
     */
    public List<Step> history = new ArrayList<>();
    /**
     * history plus steps that could be redone. It equals history whenever nothing can be redone.
     */
    public List<Step> allHistory = new ArrayList<>();
    /**
     * pendingPath is true between the touch down and up of a brush or eraser stroke. pendingShape
     * is true while a shape rectangle is being dragged.
     */
    public boolean pendingPath, pendingShape;
    public Path drawPath = new Path();
    public View maskUndo, maskRedo;

    public final Bitmap source;
    public final Bitmap layer;
    /**
     * All drawing goes to this canvas in layer pixels; the view matrix is applied only when
     * showing it.
     */
    public final Canvas layerCanvas;
    public Bitmap resultBitmap;
    public Matrix canvasMatrix;
    public ImageBackgroundView viewBg;
    /**
     * canTouch gates all touch input. drawFullPoint with previewDirty re-renders drawPath as a
     * preview, and modePreview hides the layer.
     */
    public boolean canTouch = true, drawFullPoint, modePreview, previewDirty;
    public boolean erasering, texting, isShape;
    // The default shape is the first stroke asset, so the stroke style is the starting one.
    public boolean isStrokeShape = true;
    /**
     * Shared source of the brush choice, size jitter and angle jitter for each stamp.
     */
    public final Random random = new Random();

    public List<Bitmap> listBrush = new ArrayList<>();
    public int colorBrush = Color.BLACK;
    public int opacityBrush = 255;
    public float percentSpacing = 25;
    /**
     * Lower bound of the random stamp scale: 1 keeps every stamp full size, while 0.5 lets each
     * one fall between half and full size.
     */
    public float rangeSizeJitter = 1f;
    public float angle, angleJitter;

    /**
     * Eraser width in screen pixels and edge hardness from 0 to 100.
     */
    public int sizeEraser = 30, hardnessEraser = 80;

    public String textDraw = "";
    public int sizeText = 60, colorBgText = Color.BLACK, colorStrokeText = Color.BLACK;
    public float widthStroke = 1;
    public Typeface font = Typeface.DEFAULT;

    public Bitmap shapeBitmap;
    public int colorShape = Color.BLACK, opacityShape = 255, indexShape;
    /**
     * The shape's rectangle in layer pixels, normalised while dragging.
     */
    public final RectF shapeRect = new RectF();

    // Progress of the stroke being drawn: the stamps placed so far and the path length they cover.
    public List<Object[]> currentStamps;
    /**
     * Eraser segments of the stroke in progress, each as x0, y0, x1, y1 in layer pixels.
     */
    public List<float[]> currentSegments;
    public float stampedLength;
    /**
     * downX/downY anchor a shape drag, and lastX/lastY start the next eraser segment.
     */
    public float downX, downY, lastX, lastY;

    public DrawState(Context context, Bitmap source) {
        super(context);
        this.source = source;
        layer = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        // history[0] is the untouched layer; undo never removes it.
        history.add(canvas -> { });
        // allHistory starts equal to history, so redo is unavailable at first.
        allHistory.addAll(history);
    }

    // ---- layers and history

    public Bitmap getResultBitmap() {
        // The result is built lazily on first use. After that it changes only when applyLayers
        // runs, not when redrawLayers replays history.
        if (resultBitmap == null) applyLayers();
        return resultBitmap;
    }

    /** Clears the layer and replays every step of history onto it. */
    public void redrawLayers() {
        // The layer is emptied first, because replaying onto old pixels would draw each step
        // twice.
        layer.eraseColor(Color.TRANSPARENT);
        for (Step step : history) step.draw(layerCanvas);
    }

    /** Ends any step in progress and lays the layer over the source into resultBitmap. */
    public void applyLayers() {
        pendingPath = false;
        pendingShape = false;
        // A fresh copy of the source each time, so layers never accumulate on an older result.
        resultBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(resultBitmap).drawBitmap(layer, 0, 0, null);
    }

    public void updateUndoMask() {
        // The undo mask shows when only the empty base step is left.
        if (maskUndo != null) maskUndo.setVisibility(history.size() <= 1 ? VISIBLE : GONE);
    }

    public void updateRedoMask() {
        // The redo mask shows when no undone steps are waiting in allHistory.
        if (maskRedo != null) maskRedo.setVisibility(history.size() == allHistory.size() ? VISIBLE : GONE);
    }

    /** Draws a new step onto the layer and records it; anything that could be redone is dropped. */
    public void addStep(Step step) {
        // The step draws onto the live layer at once, so no full replay is needed for a new step.
        step.draw(layerCanvas);
        history.add(step);
        // Rebuilding allHistory from history discards any undone steps, so a new step ends redo.
        allHistory.clear();
        allHistory.addAll(history);
        applyLayers();
        updateUndoMask();
        updateRedoMask();
        invalidate();
    }

    // ---- view

    public Matrix getViewMatrix() {
        if (canvasMatrix != null) return canvasMatrix;
        // Without a matrix (the brush preview) the layer is fitted into the view.
        Matrix m = new Matrix();
        // Example: a 1000x500 layer in a 500x500 view scales by 0.5 and is centred with a 125 px
        // vertical offset.
        m.setRectToRect(new RectF(0, 0, layer.getWidth(), layer.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return m;
    }

    /** Brush, eraser and text sizes are screen pixels; this turns them into layer pixels. */
    public float layerScale() {
        if (canvasMatrix == null) return 1f;
        // Example: a canvasMatrix that scales by 0.5 gives layerScale 2, so a 30 px eraser covers
        // 60 layer pixels.
        return 1f / canvasMatrix.mapRadius(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The preview is rendered at most once per change, not on every draw.
        if (drawFullPoint && previewDirty) {
            previewDirty = false;
            layer.eraseColor(Color.TRANSPARENT);
            // The start of 0 stamps the whole preview path, and a null record keeps these stamps
            // out of any step.
            stampAlong(drawPath, 0, null);
        }
        if (modePreview) return;
        canvas.save();
        canvas.concat(getViewMatrix());
        canvas.drawBitmap(layer, 0, 0, null);
        // The shape being dragged is drawn over the layer but not into it until the finger lifts;
        // the RectF copy keeps the live rectangle untouched.
        if (pendingShape) drawShape(canvas, shapeBitmap, new RectF(shapeRect), opacityShape);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) return false;
        Matrix inverse = new Matrix();
        // The inverse view matrix converts the touch from view pixels to layer pixels.
        getViewMatrix().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        float x = p[0], y = p[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                if (texting) {
                    // Text is placed as a finished step on touch down, and nothing happens when
                    // the text is empty.
                    if (textDraw != null && !textDraw.isEmpty()) addStep(textStep(x, y));
                } else if (isShape) {
                    if (shapeBitmap != null) {
                        // The shape starts as an empty rectangle at the touch point and grows as
                        // the finger moves.
                        shapeRect.set(x, y, x, y);
                        pendingShape = true;
                    }
                } else {
                    drawPath.reset();
                    drawPath.moveTo(x, y);
                    pendingPath = true;
                    // New lists per stroke, so a step created from the previous lists is not
                    // changed by later strokes.
                    currentStamps = new ArrayList<>();
                    currentSegments = new ArrayList<>();
                    stampedLength = 0;
                    if (erasering) eraseSegment(x, y, x, y);
                    else stamp(layerCanvas, x, y, currentStamps);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pendingShape) {
                    // Taking min and max of the anchor and the finger keeps the rectangle valid
                    // when dragging up or left.
                    shapeRect.set(Math.min(downX, x), Math.min(downY, y), Math.max(downX, x), Math.max(downY, y));
                } else if (pendingPath && !drawPath.isEmpty()) {
                    drawPath.lineTo(x, y);
                    if (erasering) eraseSegment(lastX, lastY, x, y);
                    else stampedLength = stampAlong(drawPath, stampedLength, currentStamps);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pendingShape) {
                    pendingShape = false;
                    // Drags of 2 px or less in either direction are dropped as taps.
                    if (shapeRect.width() > 2 && shapeRect.height() > 2) addStep(shapeStep());
                } else if (pendingPath) {
                    pendingPath = false;
                    // A reset path means the stroke was dropped (undo or SET while drawing).
                    if (!drawPath.isEmpty()) addStep(erasering ? eraserStep() : brushStep());
                    drawPath.reset();
                }
                break;
        }
        invalidate();
        return true;
    }

    // ---- brush

    /** Places stamps every spacing step along path from length start; returns the length covered. */
    public float stampAlong(Path path, float start, List<Object[]> record) {
        // Stamping resumes from start along the whole path, so a growing path is measured again on
        // each move.
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        // The spacing is a percentage of the brush width in layer pixels, at least 1 so the loop
        // always advances. Example: a 40 px brush at 25% spacing stamps every 10 px.
        float step = Math.max(1f, getSizeBrush() * layerScale() * percentSpacing / 100f);
        float[] pos = new float[2];
        float d = start;
        while (d + step <= length) {
            d += step;
            measure.getPosTan(d, pos, null);
            stamp(layerCanvas, pos[0], pos[1], record);
        }
        // Returns the distance of the last stamp, not the path length. Example: from 0 on a 35 px
        // path it stamps at 10, 20 and 30 and returns 30; a later 52 px path adds 40 and 50.
        return d;
    }

    /** One brush image centred on x,y, scaled by the size jitter and turned by angle and its jitter. */
    public void stamp(Canvas canvas, float x, float y, List<Object[]> record) {
        if (listBrush == null || listBrush.isEmpty()) return;
        Bitmap brush = listBrush.get(random.nextInt(listBrush.size()));
        // The random scale lies between rangeSizeJitter and 1, times the screen-to-layer factor.
        float scale = (rangeSizeJitter + random.nextFloat() * (1f - rangeSizeJitter)) * layerScale();
        // Rotation is angle plus or minus up to angleJitter degrees.
        float rotate = angle + (random.nextFloat() * 2f - 1f) * angleJitter;
        Matrix m = new Matrix();
        // Steps in order: centre the brush image on the origin, scale it, turn it, then move it to
        // x, y, so scaling and rotation happen around the stamp's centre.
        m.postTranslate(-brush.getWidth() / 2f, -brush.getHeight() / 2f);
        m.postScale(scale, scale);
        m.postRotate(rotate);
        m.postTranslate(x, y);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(opacityBrush);
        canvas.drawBitmap(brush, m, paint);
        // Recording the chosen image, matrix and paint lets replay draw the exact same stamps
        // despite the randomness.
        if (record != null) record.add(new Object[]{brush, m, paint});
    }

    public Step brushStep() {
        // The list is captured by reference; it stays fixed because each new stroke creates its
        // own list.
        List<Object[]> stamps = currentStamps;
        return canvas -> {
            for (Object[] s : stamps) canvas.drawBitmap((Bitmap) s[0], (Matrix) s[1], (Paint) s[2]);
        };
    }

    // ---- eraser

    /** Hardness softens the edge with the same blur as the CircleSizePaint preview. */
    public Paint eraserPaint() {
        float size = sizeEraser * layerScale();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(size);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (hardnessEraser < 100 && size > 0) {
            // Example: size 30 and hardness 80 give (100 - 80) * 30 * 1.8 / 200 = 5.4 px of blur.
            // Hardness 0 gives the softest edge, size * 0.9, and hardness 100 adds no blur.
            float blur = hardnessEraser > 0 ? (100 - hardnessEraser) * size * 1.8f / 200f : size * 1.8f / 2f;
            paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        }
        return paint;
    }

    public void eraseSegment(float x0, float y0, float x1, float y1) {
        float[] segment = {x0, y0, x1, y1};
        layerCanvas.drawLine(x0, y0, x1, y1, eraserPaint());
        currentSegments.add(segment);
    }

    public Step eraserStep() {
        List<float[]> segments = currentSegments;
        // The paint is built when the step is made, with the current size, hardness and scale, so
        // later eraser settings do not change replayed strokes.
        Paint paint = eraserPaint();
        return canvas -> {
            for (float[] s : segments) canvas.drawLine(s[0], s[1], s[2], s[3], paint);
        };
    }

    // ---- text

    /** The text, line by line, centred on x,y: the stroke pass first, the fill over it. */
    public Step textStep(float x, float y) {
        // Each line is drawn separately, because drawText does not break lines.
        String[] lines = textDraw.split("\n");
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setTypeface(font);
        fill.setTextSize(sizeText * layerScale());
        fill.setTextAlign(Paint.Align.CENTER);
        fill.setColor(colorBgText);
        Paint stroke = new Paint(fill);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(widthStroke * layerScale());
        stroke.setColor(colorStrokeText);
        float lineHeight = fill.getFontSpacing();
        // ascent is negative, so top is the baseline of the first line with the block centred on
        // y. Example: 3 lines, spacing 70, ascent -55 and y 500 give top = 500 - 105 + 55 = 450.
        float top = y - lineHeight * lines.length / 2f - fill.ascent();
        return canvas -> {
            for (int i = 0; i < lines.length; i++) {
                // The stroke goes first so the fill covers its inner half and the outline shows
                // only outside the letters.
                if (widthStroke > 0) canvas.drawText(lines[i], x, top + i * lineHeight, stroke);
                canvas.drawText(lines[i], x, top + i * lineHeight, fill);
            }
        };
    }

    // ---- shape

    public static void drawShape(Canvas canvas, Bitmap bitmap, RectF rect, int alpha) {
        if (bitmap == null) return;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(alpha);
        // A null source rect stretches the whole bitmap into rect.
        canvas.drawBitmap(bitmap, null, rect, paint);
    }

    public Step shapeStep() {
        Bitmap bitmap = shapeBitmap;
        // The bitmap, a copy of the rectangle and the opacity are captured now, so later edits to
        // the live fields do not change the recorded shape.
        RectF rect = new RectF(shapeRect);
        int alpha = opacityShape;
        return canvas -> drawShape(canvas, bitmap, rect, alpha);
    }

    // ---- settings

    public void setCanvasMatrix(Matrix matrix) {
        canvasMatrix = matrix;
        invalidate();
    }

    public void setViewBg(ImageBackgroundView viewBg) {
        this.viewBg = viewBg;
    }

    /** While preview is on the layer is hidden, so only the original shows. */
    public void setModePreview(boolean modePreview) {
        this.modePreview = modePreview;
        invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setDrawFullPoint(boolean drawFullPoint) {
        this.drawFullPoint = drawFullPoint;
        refreshPreview();
    }

    public void setPath(Path path) {
        drawPath = path;
        refreshPreview();
    }

    /** The preview is rendered again, with the current settings, on the next draw. */
    public void refreshPreview() {
        previewDirty = true;
        invalidate();
    }

    public void resetBrush() {
        layer.eraseColor(Color.TRANSPARENT);
        refreshPreview();
    }

    public void setErasering(boolean erasering) {
        this.erasering = erasering;
    }

    public void setTexting(boolean texting) {
        this.texting = texting;
    }

    public void setIsShape(boolean isShape) {
        this.isShape = isShape;
    }

    public List<Bitmap> getListBrush() {
        return listBrush;
    }

    public void setListBrush(List<Bitmap> listBrush) {
        this.listBrush = listBrush;
        refreshPreview();
    }

    /** The brush images are made at the chosen size, so the size is read back from them. */
    public int getSizeBrush() {
        // Defaults to 10 when there are no brush images, which keeps the stamp spacing positive.
        return listBrush == null || listBrush.isEmpty() ? 10 : listBrush.get(0).getWidth();
    }

    public int getColorBrush() {
        return colorBrush;
    }

    public void setColorBrush(int colorBrush) {
        this.colorBrush = colorBrush;
        refreshPreview();
    }

    public int getOpacityBrush() {
        return opacityBrush;
    }

    public void setOpacityBrush(int opacityBrush) {
        this.opacityBrush = opacityBrush;
        refreshPreview();
    }

    public float getPercentSpacing() {
        return percentSpacing;
    }

    public void setPercentSpacing(float percentSpacing) {
        this.percentSpacing = percentSpacing;
        refreshPreview();
    }

    public float getRangeSizeJitter() {
        return rangeSizeJitter;
    }

    public void setRangeSizeJitter(float rangeSizeJitter) {
        this.rangeSizeJitter = rangeSizeJitter;
        refreshPreview();
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        refreshPreview();
    }

    public float getAngleJitter() {
        return angleJitter;
    }

    public void setAngleJitter(float angleJitter) {
        this.angleJitter = angleJitter;
        refreshPreview();
    }

    public float getSizeEraser() {
        return sizeEraser;
    }

    public void setSizeEraser(int sizeEraser) {
        this.sizeEraser = sizeEraser;
    }

    public int getHardnessEraser() {
        return hardnessEraser;
    }

    public void setHardnessEraser(int hardnessEraser) {
        this.hardnessEraser = hardnessEraser;
    }

    public String getTextDraw() {
        return textDraw;
    }

    public void setTextDraw(String textDraw) {
        this.textDraw = textDraw;
    }

    public float getSizeText() {
        return sizeText;
    }

    public void setSizeText(int sizeText) {
        this.sizeText = sizeText;
    }

    public int getColorBgText() {
        return colorBgText;
    }

    public void setColorBgText(int colorBgText) {
        this.colorBgText = colorBgText;
    }

    public int getColorStrokeText() {
        return colorStrokeText;
    }

    public void setColorStrokeText(int colorStrokeText) {
        this.colorStrokeText = colorStrokeText;
    }

    public float getWidthStroke() {
        return widthStroke;
    }

    public void setWidthStroke(float widthStroke) {
        this.widthStroke = widthStroke;
    }

    public Typeface getFont() {
        return font;
    }

    public void setFont(Typeface font) {
        this.font = font;
    }

    public boolean getIsStrokeShape() {
        return isStrokeShape;
    }

    public void setIsStrokeShape(boolean isStrokeShape) {
        this.isStrokeShape = isStrokeShape;
    }

    public int getColorShape() {
        return colorShape;
    }

    public void setColorShape(int colorShape) {
        this.colorShape = colorShape;
    }

    public int getOpacityShape() {
        return opacityShape;
    }

    public void setOpacityShape(int opacityShape) {
        this.opacityShape = opacityShape;
    }

    public void setShapeBitmap(Bitmap shapeBitmap) {
        this.shapeBitmap = shapeBitmap;
    }

    public int getIndexShape() {
        return indexShape;
    }

    public void setIndexShape(int indexShape) {
        this.indexShape = indexShape;
    }
}
