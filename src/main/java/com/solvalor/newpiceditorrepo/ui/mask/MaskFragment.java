/*
 * Lets the user paint where a coloured tint shows over an image, then pushes the blended result to
 * EditActivity. The tint layer is editBitmap, made by TintRenderer from the source with the hue,
 * alpha and blend mode held here. The mask is maskBitmap, rebuilt from the recorded stroke paths.
 * compose lays the source down and then the tint cut by the mask, and both MaskView and Done draw
 * through it. sourceBitmap, maskWidth and maskHeight must be set before onCreateView, which
 * allocates both bitmaps.
 */
package com.solvalor.newpiceditorrepo.ui.mask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.widget.MaskValueModel;

import beauty.shop.starlight.photo.editor.R;
import g.g.a.b.d.c.MaskBrush;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import pic.editor.app.base.CloseableFragment;
import ui.mask.listeners.EraserOpacityListener;
import ui.mask.listeners.HueProgressListener;
import ui.mask.listeners.MaskBoundsAltListener;
import ui.mask.listeners.MaskBoundsListener;
import ui.mask.listeners.MaskBrushSizeListener;
import ui.mask.listeners.MaskBrushSoftnessListener;
import ui.mask.listeners.MaskEditorCallback;
import ui.mask.listeners.MaskModeListener;
import ui.mask.listeners.MaskTabListener;
import ui.mask.listeners.OpacityProgressListener;
import ui.mask.listeners.OpacityThrottleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour mask: a tint (colour, multiply or screen, in a hue and opacity set by the bars) laid over
 * the image through a mask. The mask starts full; strokes with the eraser take the tint away and
 * strokes with the brush put it back, in the brush size and softness of the two steppers. Apply
 * hands the result to EditActivity.pushEditState and closes.
 */
public class MaskFragment extends CloseableFragment<Object, Object> implements MaskEditorCallback {
    public Bitmap sourceBitmap;
    public Bitmap editBitmap;
    public Bitmap maskBitmap;
    public int maskWidth;
    public int maskHeight;
    /**
     * Picks TintRenderer's blend: 2 is multiply, 3 is screen, and any other value draws the colour
     * straight over the source.
     */
    public int maskMode;
    public long lastUpdateTime;

    public View maskView;
    public View opacityView, hueView, supportFooter;
    public TextView tvOpacityCount, tvHueCount;

    /** overlay draws the tint layer, eraserOverlay the eraser strokes, colorOverlay the tint colour. */
    public Paint overlay = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Paint eraserOverlay = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint colorOverlay = new Paint();
    public HueFilter hueFilter = new HueFilter();
    /**
     * The renderer reads its hue from hueFilter, so the angle set on that filter is the tint
     * colour.
     */
    public TintRenderer filterRenderer = new TintRenderer();

    public MaskValueModel modeValueModel, primaryValueModel, secondaryValueModel;
    public MaskBrush brush = new MaskBrush();
    public Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The eraser is the starting tool, matching the eraser button selected in onCreateView.
     */
    public boolean erasing = true;
    /**
     * strokes and strokePaints run in parallel: index i of one belongs to index i of the other,
     * and redrawMask replays them in order.
     */
    public final List<Path> strokes = new ArrayList<>();
    public final List<Paint> strokePaints = new ArrayList<>();

    /** A hue filter that keeps its angle, so the tint can be rendered without GL. */
    public static class HueFilter extends GPUImageHueFilter {
        public float hue;

        @Override
        public void setHue(float hue) {
            // The angle is kept in a field because TintRenderer reads it from here instead of from
            // GL.
            this.hue = hue;
            super.setHue(hue);
        }
    }

    /** Renders the tint of the current filter over the source on the CPU. */
    public static class TintRenderer {
        public GPUImageFilter filter;

        public void setFilter(GPUImageFilter filter) {
            this.filter = filter;
        }

        public Bitmap render(Bitmap source, int mode, Paint colorOverlay) {
            // Any filter other than HueFilter tints at hue 0, which is red.
            float hue = filter instanceof HueFilter ? ((HueFilter) filter).hue : 0f;
            Paint paint = new Paint(colorOverlay);
            // The hue is used at full saturation and value with colorOverlay's alpha: hue 0 at the
            // default alpha 128 gives half-transparent pure red.
            paint.setColor(Color.HSVToColor(colorOverlay.getAlpha(), new float[]{hue, 1f, 1f}));
            paint.setXfermode(new PorterDuffXfermode(mode == 2 ? PorterDuff.Mode.MULTIPLY
                    : mode == 3 ? PorterDuff.Mode.SCREEN : PorterDuff.Mode.SRC_ATOP));
            // The source is copied so the rectangle below tints only the returned bitmap.
            Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(result).drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
            return result;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mask;
    }

    /** Maps a 0..100 progress into min..max. */
    public float mapProgress(int progress, float min, float max) {
        // Example: progress 25 between 0 and 360 gives 90.
        return min + (max - min) * progress / 100f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.mask);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        view.findViewById(R.id.btnDone).setOnClickListener(v -> {
            // Done composes at the source's own size on an untransformed canvas, so the view's fit
            // scale does not reach the saved image.
            Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            compose(new Canvas(result));
            ((EditActivity) getActivity()).pushEditState(result);
            closeFragment();
        });
        // editBitmap starts as an untinted copy until applyTint replaces it.
        editBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // compose draws the mask at 0,0 over the source, so mask pixels line up with source pixels
        // from the top-left corner.
        maskBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
        // Tint alpha starts at 128, half strength.
        colorOverlay.setAlpha(128);
        // Nothing is drawn with eraserOverlay itself; eraser strokes borrow its DST_OUT mode and
        // its alpha.
        eraserOverlay.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        filterRenderer.setFilter(hueFilter);

        maskView = new MaskView(getContext());
        ((FrameLayout) view.findViewById(R.id.flMask)).addView(maskView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        opacityView = view.findViewById(R.id.opacityView);
        hueView = view.findViewById(R.id.hueView);
        supportFooter = view.findViewById(R.id.supportFooter);
        tvOpacityCount = view.findViewById(R.id.tvOpacityCount);
        tvHueCount = view.findViewById(R.id.tvHueCount);
        setBar(view, R.id.sbOpacity, 50, new OpacityProgressListener(this));
        setBar(view, R.id.sbHue, 0, new HueProgressListener(this));
        setBar(view, R.id.sbOverlay, 255, new OpacityThrottleListener(this));
        setBar(view, R.id.sbEraser, 255, new EraserOpacityListener(this));
        tvOpacityCount.setText("50");
        tvHueCount.setText("0");

        primaryValueModel = view.findViewById(R.id.primaryValueModel);
        primaryValueModel.setStepper(getString(R.string.tool_size), 200, 10, 60);
        primaryValueModel.valueListener = new MaskBrushSizeListener(this);
        primaryValueModel.changeListener = new MaskBoundsListener(this);
        secondaryValueModel = view.findViewById(R.id.secondaryValueModel);
        secondaryValueModel.setStepper(getString(R.string.tool_hardness), 100, 10, 50);
        secondaryValueModel.valueListener = new MaskBrushSoftnessListener(this);
        secondaryValueModel.changeListener = new MaskBoundsAltListener(this);
        // The brush takes the steppers' starting values before applyBrush sizes brushPaint from
        // them.
        brush.size = primaryValueModel.value;
        brush.softness = secondaryValueModel.value;
        applyBrush();

        View btnBrush = view.findViewById(R.id.btnMaskBrush);
        View btnEraser = view.findViewById(R.id.btnMaskEraser);
        btnBrush.setOnClickListener(v -> {
            erasing = false;
            btnBrush.setSelected(true);
            btnEraser.setSelected(false);
        });
        btnEraser.setOnClickListener(v -> {
            erasing = true;
            btnEraser.setSelected(true);
            btnBrush.setSelected(false);
        });
        btnEraser.setSelected(true);

        modeValueModel = view.findViewById(R.id.modeValueModel);
        modeValueModel.setTabs(getResources().getStringArray(R.array.mask_modes));
        // the mode is stored before the tab reacts, so the tint uses the new mode
        modeValueModel.valueListener = new MaskModeListener(this);
        modeValueModel.changeListener = new MaskTabListener(this);
        modeValueModel.setValue(0);
        // With no strokes yet, this fills the mask opaque black, so at first the tint shows
        // everywhere.
        redrawMask();
        return view;
    }

    private void setBar(View root, int id, int progress, SeekBar.OnSeekBarChangeListener listener) {
        SeekBar bar = root.findViewById(id);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(listener);
    }

    /** Re-renders the tint of the current mode, colour and opacity into editBitmap. */
    public void applyTint() {
        // Rendering from sourceBitmap rather than editBitmap keeps tints from stacking on each
        // other.
        editBitmap = filterRenderer.render(sourceBitmap, maskMode, colorOverlay);
        maskView.invalidate();
    }

    /** Rebuilds the mask from the strokes with the current brush and eraser opacities. */
    public void redrawMask() {
        // Opaque black means full tint: DST_IN in compose keeps the tint where mask alpha is high.
        // Eraser strokes lower that alpha, and brush strokes, drawn in brushPaint's default opaque
        // black, raise it again.
        maskBitmap.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(maskBitmap);
        for (int i = 0; i < strokes.size(); i++) {
            Paint paint = strokePaints.get(i);
            // Eraser paints are the ones with a xfermode. They all take the eraser bar's current
            // alpha, so moving that bar also changes earlier eraser strokes, while brush strokes
            // stay fully opaque.
            paint.setAlpha(paint.getXfermode() != null ? eraserOverlay.getAlpha() : 255);
            canvas.drawPath(strokes.get(i), paint);
        }
        maskView.invalidate();
    }

    /** Takes the brush size and softness for the next strokes. */
    public void applyBrush() {
        float width = Math.max(1, brush.size);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeWidth(width);
        // Softness blurs the stroke edge by width * softness / 200 px: size 60 at softness 50
        // gives 15 px. At 0 the blur is dropped, since BlurMaskFilter needs a positive radius.
        brushPaint.setMaskFilter(brush.softness > 0 ? new BlurMaskFilter(width * brush.softness / 200f, BlurMaskFilter.Blur.NORMAL) : null);
    }

    /** The source with the tint drawn through the mask. */
    public void compose(Canvas canvas) {
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        // The layer isolates the tint so DST_IN cuts only editBitmap; without it the mask would
        // also cut the source underneath. The layer is merged with overlay's alpha, which scales
        // the whole tint.
        int layer = canvas.saveLayer(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), overlay);
        canvas.drawBitmap(editBitmap, 0, 0, null);
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    public void onBackPressed() {
        // Back closes without pushing, so the tint is discarded.
        closeFragment();
        ((EditActivity) getActivity()).finishIfNeeded();
    }

    /** Shows compose() fitted to the view; touches draw brush or eraser strokes into the mask. */
    public class MaskView extends View {
        public final Matrix matrix = new Matrix();

        public MaskView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Fit-centre: a 2000 by 1000 source in a 1080 by 1500 view gets scale 0.54 and is
            // moved down by (1500 - 540) / 2 = 480.
            float scale = Math.min((float) getWidth() / sourceBitmap.getWidth(), (float) getHeight() / sourceBitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - sourceBitmap.getWidth() * scale) / 2f, (getHeight() - sourceBitmap.getHeight() * scale) / 2f);
            canvas.save();
            canvas.concat(matrix);
            compose(canvas);
            canvas.restore();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches are mapped back through the inverse of the last drawn fit so stroke points
            // land in source pixels; before the first draw the matrix is identity.
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                Path path = new Path();
                path.moveTo(point[0], point[1]);
                // Each stroke keeps its own copy of brushPaint, so later size or softness changes
                // apply only to new strokes.
                Paint paint = new Paint(brushPaint);
                if (erasing) {
                    paint.setXfermode(eraserOverlay.getXfermode());
                }
                strokes.add(path);
                strokePaints.add(paint);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !strokes.isEmpty()) {
                strokes.get(strokes.size() - 1).lineTo(point[0], point[1]);
            } else {
                // Up, cancel and other actions are consumed without touching the mask.
                return true;
            }
            // The whole mask is rebuilt from every stroke on each down and move, so the cost grows
            // with the number of strokes.
            redrawMask();
            return true;
        }
    }
}
