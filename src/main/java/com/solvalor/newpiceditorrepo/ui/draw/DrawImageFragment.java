/*
 * Runs a drawing screen over an image. initViews loads brush folders and shape names from the app
 * assets, fits sourceBitmap to the screen, and stacks a background view under a DrawState that the
 * user paints on. Four tool buttons switch that DrawState between draw, eraser, text and shape
 * modes, and currentTool records the active one, so tapping draw while draw is already active
 * opens the brush dialog. The brush and shape dialogs show choices on a preview (a second
 * DrawState, or an ImageView) and copy them into drawView, mostly when SET is pressed. Undo trims
 * the DrawState's history list and redo refills it from allHistory; Done hands the DrawState's
 * result bitmap to the EditActivity and pops this fragment.
 */
package com.solvalor.newpiceditorrepo.ui.draw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.viewCustom.CircleSizePaint;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import e.v.AppUtils;

import app.photo.editor.adapter.ThumbnailAdapter;
import app.base.BasePresenter;
import app.editor.core.base.BaseView;
import pic.editor.app.base.CloseableFragment;
import app.fensazo.DrawState;
import app.photo.editor.ui.paint.ImageBackgroundView;
import app.draw.ui.AngleJitterListener;
import app.draw.ui.AngleListener;
import app.draw.ui.BrushOpacityListener;
import app.draw.ui.BrushSizeListener;
import app.draw.ui.DrawControls;
import app.draw.ui.EraserHardnessListener;
import app.draw.ui.EraserSizeListener;
import app.draw.ui.OpacityShapeListener;
import app.draw.ui.PercentSpacingListener;
import app.draw.ui.RangeSizeJitterListener;
import app.draw.ui.TextDrawFragment;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DrawImageFragment extends CloseableFragment implements DrawControls {
    @BindView(R.id.btnBack)
    public ImageButton btnBack;
    @BindView(R.id.btnDone)
    public ImageButton btnDone;
    @BindView(R.id.btnUndo)
    public ImageButton btnUndo;
    @BindView(R.id.btnRedo)
    public ImageButton btnRedo;
    @BindView(R.id.btnPreview)
    public ImageButton btnPreview;

    @BindView(R.id.rootImage)
    public RelativeLayout rootImage;

    @BindView(R.id.llSb)
    public LinearLayout llSb;

    @BindView(R.id.maskUndo)
    public View maskUndo;
    @BindView(R.id.maskRedo)
    public View maskRedo;

    @BindView(R.id.llDraw)
    public ConstraintLayout llDraw;
    @BindView(R.id.llEraser)
    public ConstraintLayout llEraser;
    @BindView(R.id.llText)
    public ConstraintLayout llText;
    @BindView(R.id.llShape)
    public ConstraintLayout llShape;

    @BindView(R.id.tvDraw)
    public TextView tvDraw;

    @BindView(R.id.tvText)
    public TextView tvText;

    @BindView(R.id.tvEraser)
    public TextView tvEraser;

    @BindView(R.id.tvShape)
    public TextView tvShape;

    @BindView(R.id.imvDraw) public ImageView imvDraw;

    @BindView(R.id.imvEraser) public ImageView imvEraser;

    @BindView(R.id.imvShape) public ImageView imvShape;

    @BindView(R.id.imvText) public ImageView imvText;

    @BindView(R.id.tvSbTitle) public TextView tvSbTitle;

    @BindView(R.id.sbSize) public SeekBar sbSize;

    @BindView(R.id.sbHardness) public SeekBar sbHardness;

    @BindView(R.id.tvAmount)
    public TextView tvAmount;

    @BindView(R.id.tvAmountHardness)
    public TextView tvAmountHardness;

    public DisplayMetrics displayMetrics;

    @BindView(R.id.tvSbTitleHardness) public TextView tvSbTitleHardness;

    @BindView(R.id.fml_edit_sponsored)
    public FrameLayout fml_edit_sponsored;

    @BindView(R.id.circleSizePaint)
    public CircleSizePaint circleSizePaint;

    /**
     * Decoded bitmaps of the brush folder loaded last, one per file in that folder.
     * createBrushPreviews reads this list, so a new brush takes effect only after loadBrushBitmaps
     * has refilled it.
     */
    public List<Bitmap> brushBitmaps;
    /**
     * Subfolder names under the "draw" asset folder. An index here matches the same index in
     * brushPaths, which is why an adapter position can be passed straight to loadBrushBitmaps.
     */
    public String[] brushFolders;
    /**
     * Pixel sizes of 70 dp and 100 dp, worked out in initViews. The brush preview bitmap is six
     * units wide and one height tall.
     */
    public int brushPreviewHeight, brushPreviewUnit;
    /**
     * drawView is the canvas the user paints on. brushPreviewView is built again each time the
     * brush dialog opens and only shows a sample stroke.
     */
    public DrawState drawView, brushPreviewView;

    /**
     * Asset path of the first file in each brush folder; these are the thumbnails in the brush
     * dialog.
     */
    public List<String> brushPaths;
    /**
     * File names listed under shape/stroke. The same names are also looked up under shape/fill, so
     * both folders need a file for every name.
     */
    public List<String> shapeNames;
    /**
     * sourceBitmap is the image initViews draws on, and nothing in this class assigns it.
     * shapeBitmap is the tinted shape the shape dialog is currently showing.
     */
    public Bitmap sourceBitmap, shapeBitmap;

    public int screenWidth, screenHeight;

    /**
     * Reassigned each time the brush dialog opens.
     */
    public AlertDialog.Builder dialogBuilder;

    /**
     * Subtracted from the height available to the image when the fit matrix is built; 0 unless set
     * from outside this class.
     */
    public int bottomOffset = 0;

    // 22 = draw, 21 = eraser, 32 = text, 442 = shape
    public int currentTool = 22;

    /**
     * Up to five decimals with no trailing zeros, so 12.0 shows as "12" and 12.5 as "12.5".
     */
    public DecimalFormat decimalFormat;
    public FragmentActivity activity;

    /**
     * Brush highlighted when the dialog opens again. It changes as soon as a thumbnail is tapped,
     * even if the dialog is then cancelled.
     */
    public int selectedBrushIndex = 0;
    /**
     * Shape used when the fill and stroke toggles reload the preview; it is written to drawView
     * only on SET.
     */
    public int selectedShapeIndex = 0;

    /**
     * Returns a copy of source drawn with a Paint whose alpha is alphaF truncated to an int, so
     * 127.7 becomes 127. Paint alpha runs 0..255, where 0 is invisible and 255 is fully opaque.
     */
    public final Bitmap applyAlpha(Bitmap source, float alphaF) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        int alpha = (int)alphaF;
        paint.setAlpha(alpha);

        canvas.drawBitmap(source, 0, 0, paint);

        return bitmap;
    }

    /**
     * Loads a shape from the stroke or fill asset folder and tints it with color. If opening or
     * reading fails, the exception is printed and null is passed on to tintBitmap.
     */
    public final Bitmap loadShapeBitmap(String name, boolean stroke, int color) {
        Bitmap original = null;
        try {
            // Both folders are expected to hold a file with the same name.
            String shapeDir = stroke ? "shape/stroke/" : "shape/fill/";
            InputStream stream = requireContext().getAssets().open(shapeDir + name);
            original = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return tintBitmap(original, color);
    }

    /**
     * Makes a bitmap of the same size that is filled with color wherever the input has alpha;
     * bitmap must not be null, since its size is read first.
     */
    public final Bitmap tintBitmap(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        Canvas canvas = new Canvas(result);
        Rect rect = new Rect(0,0,bitmap.getWidth(), bitmap.getHeight());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        // The canvas is cleared, filled with the colour, and then DST_IN keeps the fill only where
        // the input bitmap is opaque. This makes the shape's alpha act as a mask for the colour.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawRect(rect,paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmap,0,0,paint);

        return result;
    }

    /**
     * Only btnBack is bound here; Done, Undo and Redo get their listeners in initViews.
     */
    @OnClick({R.id.btnBack})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btnBack) {
            closeFragment();
        }
    }

    /**
     * Wires every control, loads the brush and shape asset lists, builds the background view and
     * drawView, and sets the default brush and shape. It reads the activity field, so onCreate
     * must already have run.
     */
    @Override
    public void initViews() {
        brushBitmaps = new ArrayList<>();
        decimalFormat = new DecimalFormat("0.#####");

        // Screen size in pixels, used both for the fit matrix and for the dp conversions below.
        displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // At a density of 2, 70 dp becomes 140 px and 100 dp becomes 200 px, which gives a 1200 x
        // 140 preview bitmap.
        brushPreviewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, displayMetrics);
        brushPreviewUnit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, displayMetrics);
        brushPaths = new ArrayList<>();

        btnDone.setOnClickListener(v -> {
            // pushEditState runs only when AppUtils.isActivityAlive reports true for the host. Otherwise a toast is
            // shown and nothing is saved.
            if (!AppUtils.isActivityAlive(requireActivity())) {
                Toast.makeText(requireActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
            } else {
                ((EditActivity) requireActivity()).pushEditState(drawView.getResultBitmap());
                // Removes this fragment once the result bitmap has been handed over.
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Undo removes the last entry of history but leaves allHistory alone, so redo can add it
        // back.
        btnUndo.setOnClickListener(v -> {
            DrawState state = this.drawView;
            int lastIndex = state.history.size() - 1;
            // When lastIndex is 0, only one entry is left, and undo never removes it.
            if (lastIndex != 0) {
                state.history.remove(lastIndex);
                // Clears a path or shape still being drawn, so it is not painted again on top of
                // the rebuilt layers.
                if (state.pendingPath || state.pendingShape) {
                    state.drawPath.reset();
                }
                // Rebuilds the layers from the shortened history, then updates the undo and redo
                // mask views, then redraws.
                state.redrawLayers();
                state.applyLayers();
                state.updateUndoMask();
                state.updateRedoMask();
                state.invalidate();
            }
        });

        // Redo is possible only while history is shorter than allHistory. It appends the
        // allHistory entry at index history.size(); for example, with 3 in history and 5 in
        // allHistory it adds allHistory[3].
        btnRedo.setOnClickListener(v -> {
            DrawState state = this.drawView;
            int size = state.history.size();
            if (size != state.allHistory.size()) {
                state.history.add(state.allHistory.get(size));
                state.redrawLayers();
                state.applyLayers();
                state.updateUndoMask();
                state.updateRedoMask();
                state.invalidate();
            }
        });

        // The first tap on draw after using another tool only switches back to drawing. A tap
        // while draw is already the tool (including the very first one, since currentTool starts
        // at 22) opens the brush dialog.
        llDraw.setOnClickListener(view -> {
            llSb.setVisibility(View.INVISIBLE);

            if(currentTool == 22){
                dialogBuilder = new AlertDialog.Builder(requireContext());
                LayoutInflater inflater = LayoutInflater.from(requireContext());
                View dialogView = inflater.inflate(R.layout.brush_dialog, null, false);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(false);
                dialogBuilder.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());

                // Copies every setting from the preview into drawView. Until SET is pressed,
                // drawView keeps its old brush, even though brushBitmaps may already hold a
                // different brush folder.
                dialogBuilder.setPositiveButton("SET", (dialog, which) -> {
                    DrawState pv = this.brushPreviewView;
                    // Clears any path still in progress before the brush changes.
                    this.drawView.drawPath.reset();

                    // The brush list is rebuilt from brushBitmaps at the preview's size and
                    // colour, so it uses the folder picked last in the dialog.
                    this.drawView.setListBrush(createBrushPreviews(pv.getSizeBrush(), pv.getColorBrush()));
                    this.drawView.setOpacityBrush(pv.getOpacityBrush());
                    this.drawView.setPercentSpacing(pv.getPercentSpacing());
                    this.drawView.setRangeSizeJitter(pv.getRangeSizeJitter());
                    this.drawView.setAngle(pv.getAngle());
                    this.drawView.setAngleJitter(pv.getAngleJitter());
                    this.drawView.setColorBrush(pv.getColorBrush());
                    dialog.dismiss();
                });

                Dialog dialog = dialogBuilder.create();

                ImageButton btnSettingBrush = dialogView.findViewById(R.id.btnSettingBrush);
                RecyclerView rePaint = dialogView.findViewById(R.id.rePaint);

                TextView tvDetailsSize = dialogView.findViewById(R.id.tvDetailsSize);
                ImageButton img_decreaseSize = dialogView.findViewById(R.id.decreaseSize);
                ImageButton img_increaseSize = dialogView.findViewById(R.id.increaseSize);
                SeekBar sbSize = dialogView.findViewById(R.id.sbSize);

                ImageButton img_decreaseOpacity = dialogView.findViewById(R.id.decreaseOpacity);
                ImageButton img_increaseOpacity = dialogView.findViewById(R.id.increaseOpacity);
                SeekBar sbOpacity = dialogView.findViewById(R.id.sbOpacity);
                TextView tvDetailsOpacity = dialogView.findViewById(R.id.tvDetailsOpacity);

                RelativeLayout imvPreviewBrush = dialogView.findViewById(R.id.imvPreviewBrush);

                LinearLayout llSetting = dialogView.findViewById(R.id.llSetting);

                ImageButton img_decreaseSpacing = dialogView.findViewById(R.id.decreaseSpacing);
                ImageButton increaseSpacing = dialogView.findViewById(R.id.increaseSpacing);
                SeekBar sbSpacing = dialogView.findViewById(R.id.sbSpacing);
                TextView tvDetailsSpacing = dialogView.findViewById(R.id.tvDetailsSpacing);

                ImageButton img_decreaseSizeJitter = dialogView.findViewById(R.id.decreaseSizeJitter);
                ImageButton img_increaseSizeJitter = dialogView.findViewById(R.id.increaseSizeJitter);
                SeekBar sbSizeJitter = dialogView.findViewById(R.id.sbSizeJitter);
                TextView tvDetailsSizeJitter = dialogView.findViewById(R.id.tvDetailsSizeJitter);

                ImageButton img_decreaseAngle = dialogView.findViewById(R.id.decreaseAngle);
                ImageButton img_increaseAngle = dialogView.findViewById(R.id.increaseAngle);
                SeekBar sbAngle = dialogView.findViewById(R.id.sbAngle);
                TextView tvDetailsAngle = dialogView.findViewById(R.id.tvDetailsAngle);

                ImageButton img_decreaseAngleJitter = dialogView.findViewById(R.id.decreaseAngleJitter);
                ImageButton img_increaseAngleJitter = dialogView.findViewById(R.id.increaseAngleJitter);
                SeekBar sbAngleJitter = dialogView.findViewById(R.id.sbAngleJitter);
                TextView tvDetailsAngleJitter = dialogView.findViewById(R.id.tvDetailsAngleJitter);

                ImageButton btnColor = dialogView.findViewById(R.id.btnColor);

                TextView tvSet = dialogView.findViewById(R.id.tvSet);
                TextView tvCancel = dialogView.findViewById(R.id.tvCancel);

                // A colour from the picker changes only the preview and the button; drawView gets
                // it on SET.
                btnColor.setOnClickListener(v -> {
                    showColorPicker(newColor -> {
                        btnColor.setBackgroundColor(newColor);

                        this.brushPreviewView.setColorBrush(newColor);
                        this.brushPreviewView.resetBrush();

                        this.brushPreviewView.setColorBrush(newColor);
                        this.brushPreviewView.setListBrush(createBrushPreviews(this.brushPreviewView.getSizeBrush(), newColor));
                        brushPreviewView.invalidate();
                    });
                });

                // A blank ARGB_8888 bitmap used as the preview's canvas. The preview cannot be
                // touched and draws every point along the path set below.
                Bitmap initialBitmap = Bitmap.createBitmap(brushPreviewUnit * 6, brushPreviewHeight, Bitmap.Config.ARGB_8888);

                brushPreviewView = new DrawState(requireContext(), initialBitmap);
                brushPreviewView.setDrawFullPoint(true);
                brushPreviewView.setCanTouch(false);

                Path path = new Path();
                // A straight line across the middle of the preview bitmap, from left edge to right
                // edge, gives the sample stroke.
                path.moveTo(0, initialBitmap.getHeight() / 2);
                path.lineTo(initialBitmap.getWidth(), initialBitmap.getHeight() / 2);

                brushPreviewView.setPath(path);

                btnColor.setBackgroundColor(this.drawView.getColorBrush());
                // This is posted on the preview view, so it runs after this handler has returned
                // and no sooner than 200 ms later. It replaces the list set from drawView below
                // with fresh previews at drawView's size and colour.
                this.brushPreviewView.postDelayed(() -> {
                    this.brushPreviewView.resetBrush();

                    this.brushPreviewView.setColorBrush(this.drawView.getColorBrush());
                    this.brushPreviewView.setListBrush(createBrushPreviews(this.drawView.getSizeBrush(), this.drawView.getColorBrush()));
                    brushPreviewView.invalidate();
                }, 200);

                imvPreviewBrush.addView(brushPreviewView);

                // The brush thumbnails use brushPaths. A click moves the highlight, refreshes the
                // old and new rows, then loads that folder into brushBitmaps and rebuilds the
                // preview brush at its current size and colour.
                ThumbnailAdapter adapter = new ThumbnailAdapter(brushPaths);
                adapter.onItemClickListener = position -> {
                    // Stores the old selection as previousPosition and keeps it for the refresh
                    // below.
                    int previous = adapter.previousPosition = adapter.selectedPosition;

                    adapter.selectedPosition = position;
                    adapter.refreshItem(previous);
                    adapter.refreshItem(adapter.selectedPosition);

                    // These shared fields change right away and stay changed if the dialog is
                    // cancelled.
                    selectedBrushIndex = position;
                    loadBrushBitmaps(position);

                    this.brushPreviewView.resetBrush();
                    this.brushPreviewView.setListBrush(createBrushPreviews(this.brushPreviewView.getSizeBrush(),
                            this.brushPreviewView.getColorBrush()));

                    brushPreviewView.invalidate();
                };
                // The dialog opens with the brush last picked highlighted.
                adapter.selectItem(selectedBrushIndex);

                // Each minus or plus button moves its bar by 2. The guard checks only for exactly
                // 0 or 100, and SeekBar.setProgress clamps anything past the bar's range.
                img_decreaseSize.setOnClickListener(v -> {
                    int x = sbSize.getProgress();
                    if (x == 0) return;
                    x -= 2;
                    sbSize.setProgress(x);
                });

                img_increaseSize.setOnClickListener(v -> {
                    int x = sbSize.getProgress();
                    if (x == 100) return;
                    x += 2;
                    sbSize.setProgress(x);
                });

                // The preview starts with drawView's brush list until the delayed update above
                // replaces it.
                this.brushPreviewView.setListBrush(this.drawView.getListBrush());

                // Brush size maps over 10..128 px: 10 gives 0, 128 gives 100, and 69 gives 50.
                int sizeInPercent = (int) toPercent(this.drawView.getSizeBrush(), 10.0F, 128.0F);
                sbSize.setProgress(sizeInPercent);
                tvDetailsSize.setText(decimalFormat.format(this.drawView.getSizeBrush()) + " px");

                img_decreaseOpacity.setOnClickListener(v -> {
                    int x = sbOpacity.getProgress();
                    if (x == 0)
                        return;
                    x -= 2;
                    sbOpacity.setProgress(x);
                });

                img_increaseOpacity.setOnClickListener(v -> {
                    int x = sbOpacity.getProgress();
                    if (x == 100) return;
                    x += 2;
                    sbOpacity.setProgress(x);
                });

                this.brushPreviewView.setOpacityBrush(this.drawView.getOpacityBrush());

                // Opacity maps over 0..255, and the label shows the bar value, so 255 shows "100
                // %" and 128 shows "50 %" after truncation.
                int barValueOpacity = (int) toPercent(this.drawView.getOpacityBrush(), 0.0F, 255.0F);

                sbOpacity.setProgress(barValueOpacity);
                tvDetailsOpacity.setText(decimalFormat.format(barValueOpacity) + " %");

                img_decreaseSpacing.setOnClickListener(v -> {
                    int x = sbSpacing.getProgress();
                    if (x == 0)
                        return;
                    x -= 2;
                    sbSpacing.setProgress(x);
                });
                increaseSpacing.setOnClickListener(v -> {
                    int x = sbSpacing.getProgress();
                    if (x == 100) return;
                    x += 2;
                    sbSpacing.setProgress(x);
                });

                // Spacing maps over 10..200. The preview gets the value rebuilt from the truncated
                // bar, so a spacing of 50 becomes bar 21 and then 49.9 on the preview, while the
                // label still shows "50 %".
                int barValueSpacing = (int) toPercent(this.drawView.getPercentSpacing(), 10.0F, 200.0F);
                sbSpacing.setProgress(barValueSpacing);
                this.brushPreviewView.setPercentSpacing(fromPercent(barValueSpacing, 10.0F, 200.0F));

                tvDetailsSpacing.setText(decimalFormat.format(this.drawView.getPercentSpacing()) + " %");

                img_decreaseSizeJitter.setOnClickListener(v -> {
                    int x = sbSizeJitter.getProgress();
                    if (x == 0)
                        return;
                    x -= 2;
                    sbSizeJitter.setProgress(x);
                });
                img_increaseSizeJitter.setOnClickListener(v -> {
                    int x = sbSizeJitter.getProgress();
                    if (x == 100) return;
                    x += 2;
                    sbSizeJitter.setProgress(x);
                });

                this.brushPreviewView.setRangeSizeJitter(this.drawView.getRangeSizeJitter());

                // This range runs from 1.0 down to 0.3, so larger jitter values give a lower bar:
                // 1.0 gives 0, 0.65 gives 50, and 0.3 gives 100.
                int barSizeJitter = (int) toPercent(this.drawView.getRangeSizeJitter(), 1.0F, 0.3F);
                sbSizeJitter.setProgress(barSizeJitter);
                tvDetailsSizeJitter.setText(decimalFormat.format(barSizeJitter) + " %");

                img_decreaseAngle.setOnClickListener(v -> {
                    int x = sbAngle.getProgress();
                    if (x == 0)
                        return;
                    x -= 2;
                    sbAngle.setProgress(x);
                });

                img_increaseAngle.setOnClickListener(v -> {
                    int x = sbAngle.getProgress();
                    if (x == 100) return;
                    x += 2;
                    sbAngle.setProgress(x);
                });

                this.brushPreviewView.setAngle(this.drawView.getAngle());

                // Angle maps over 0..360, so 90 degrees sets the bar to 25.
                int barValueAngle = (int) toPercent(this.drawView.getAngle(), 0.0F, 360.0F);

                sbAngle.setProgress(barValueAngle);
                tvDetailsAngle.setText(decimalFormat.format(this.drawView.getAngle()) + "\u00B0");

                img_decreaseAngleJitter.setOnClickListener(v -> {
                    int x = sbAngleJitter.getProgress();
                    if (x == 0)
                        return;
                    x -= 2;
                    sbAngleJitter.setProgress(x);
                });

                img_increaseAngleJitter.setOnClickListener(v -> {
                    int x = sbAngleJitter.getProgress();
                    if (x == 100) return;
                    x += 2;
                    sbAngleJitter.setProgress(x);
                });

                this.brushPreviewView.setAngleJitter(this.drawView.getAngleJitter());
                // Angle jitter maps over 0..180, so 45 degrees sets the bar to 25.
                int barValueAngleJitter = (int) toPercent(this.drawView.getAngleJitter(), 0.0F, 180.0F);

                sbAngleJitter.setProgress(barValueAngleJitter);
                tvDetailsAngleJitter.setText(decimalFormat.format(this.drawView.getAngleJitter()) + "\u00B0");

                // set event
                sbSpacing.setOnSeekBarChangeListener(new PercentSpacingListener(this, tvDetailsSpacing));

                sbSizeJitter.setOnSeekBarChangeListener(new RangeSizeJitterListener(this, tvDetailsSizeJitter));

                sbAngle.setOnSeekBarChangeListener(new AngleListener(this, tvDetailsAngle));
                sbAngleJitter.setOnSeekBarChangeListener(new AngleJitterListener(this, tvDetailsAngleJitter));
                // All six seek bar listeners are attached only after every starting setProgress
                // call above, so filling in the starting values does not feed back into the
                // preview. This local sbSize hides the field of the same name, so these listeners
                // go on the dialog's bar, not on the eraser bar.
                sbSize.setOnSeekBarChangeListener(new BrushSizeListener(this, tvDetailsSize));
                sbOpacity.setOnSeekBarChangeListener(new BrushOpacityListener(this, tvDetailsOpacity));

                // Toggles the advanced settings panel and swaps the button icon to match.
                btnSettingBrush.setOnClickListener(v -> {
                    int id;
                    if (llSetting.getVisibility() == View.VISIBLE) {
                        llSetting.setVisibility(View.INVISIBLE);
                        id = R.drawable.ic_setting_brush;
                    } else {
                        llSetting.setVisibility(View.VISIBLE);
                        id = R.drawable.ic_back_setting;
                    }
                    btnSettingBrush.setImageResource(id);
                });

                // With spanCount 3 and HORIZONTAL orientation, thumbnails fill three rows and
                // scroll sideways.
                rePaint.setLayoutManager(new GridLayoutManager(requireContext(), 3, GridLayoutManager.HORIZONTAL, false));
                rePaint.setAdapter(adapter);

                dialog.show();
            } else {
                resetToDraw();
            }
        });

        // Eraser mode is the one tool that shows the main size and hardness bars; the other tools
        // hide llSb.
        llEraser.setOnClickListener(view -> {
            currentTool = 21;

            // Eraser is turned on and shape and text are turned off, so drawView has only one of
            // these modes set.
            drawView.setErasering(true);
            drawView.setIsShape(false);
            drawView.setTexting(false);

            llSb.setVisibility(View.VISIBLE);

            resetToolIcons();

            imvEraser.setImageResource(R.drawable.ic_eraser_active);
            tvEraser.setTextColor(getResources().getColor(R.color.editor_selected_item));

            // The eraser size maps over 1..128 px and hardness over 0..100. The same main seek
            // bars serve the eraser listeners set below.
            int barValueSizeEraser = (int) toPercent(this.drawView.getSizeEraser(), 1.0F, 128.0F);
            sbSize.setProgress(barValueSizeEraser);
            // The label truncates the size, so 64.5 px sets the bar to 50 and shows "64 px".
            tvAmount.setText((int) this.drawView.getSizeEraser() + " px");

            int barValueHardnessEraser = (int) toPercent(this.drawView.getHardnessEraser(), 0.0F, 100.0F);
            sbHardness.setProgress(barValueHardnessEraser);
            tvAmountHardness.setText(this.drawView.getHardnessEraser() + " %");
        });

        // Shows the text editor fragment, reusing the copy already in the fragment manager under
        // the "textDrawFragment" tag when there is one, and records it on the activity.
        llText.setOnClickListener(view -> {
            currentTool = 32;
            llSb.setVisibility(View.INVISIBLE);

            resetToolIcons();
            imvText.setImageResource(R.drawable.ic_text_active);
            tvText.setTextColor(getResources().getColor(R.color.editor_selected_item));

            EditActivity activity = (EditActivity) requireActivity();

            // The tag used here must match the one passed to showFragment and used in
            // onBackPressed.
            TextDrawFragment textDrawFragment = (TextDrawFragment) activity.getSupportFragmentManager().findFragmentByTag("textDrawFragment");
            if (textDrawFragment == null) {
                textDrawFragment = new TextDrawFragment();
                activity.textDrawFragment = textDrawFragment;
            } else {
                activity.textDrawFragment = textDrawFragment;
            }

            activity.showFragment(activity.textDrawFragment, "textDrawFragment");

            // After 200 ms, the fragment is looked up again by tag and its editor is filled with
            // drawView's current text settings. If the lookup finds nothing, nothing is filled.
            new Handler().postDelayed(() -> {

                TextDrawFragment f = (TextDrawFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("textDrawFragment");
                if (f != null) {
                    String textDraw = this.drawView.getTextDraw();
                    float sizeText = this.drawView.getSizeText();
                    int colorBgText = this.drawView.getColorBgText();
                    int colorStrokeText = this.drawView.getColorStrokeText();
                    float strokeWidth = this.drawView.getWidthStroke();
                    Typeface font = this.drawView.getFont();

                    f.inputEditText.setText(textDraw);
                    f.inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
                    f.inputEditText.setTextColor(colorBgText);
                    f.inputEditText.setStrokeColor(colorStrokeText);
                    f.inputEditText.setTypeface(font);
                    f.inputEditText.set_strokeWidth(strokeWidth);

                    f.backgroundImage.setBackgroundColor(colorBgText);
                    f.strokeBackgroundImage.setBackgroundColor(colorStrokeText);

                    // The stroke width slider maps over 1..10 px: a 5.5 px stroke gives (4.5 * 100
                    // / 9) = 50.
                    f.strokeWidthSeekBar.setProgress((int) ((f.inputEditText.getStrokeWidth() - 1) * 100 / (10 - 1)));
                    f.strokeWidthText.setText(" Stroke: " + (int) f.inputEditText.getStrokeWidth() + " px");

                    // The font size slider maps over 1..128 px: a text size of 64.5 px gives (63.5
                    // * 100 / 127) = 50.
                    f.sizeSeekBar.setProgress((int) ((f.inputEditText.getTextSize() - 1) * 100 / (128 - 1)));
                    f.sizeText.setText("Font Size: " + (int) f.inputEditText.getTextSize() + " px");
                }
            }, 200);
        });

        // Opens the shape picker. Colour and fill or stroke are written to drawView right away,
        // while the shape bitmap and index are written only on SET. drawView switches to shape
        // mode whether or not SET is pressed.
        llShape.setOnClickListener(view -> {
            currentTool = 442;
            llSb.setVisibility(View.INVISIBLE);

            resetToolIcons();

            // Create a popup-like dialog for shape selection
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
            View dialogView = getLayoutInflater()
                    .inflate(R.layout.dialog_shape, null);

            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);

            RadioButton radioFill = dialogView.findViewById(R.id.radioFill);
            RadioButton radioStroke = dialogView.findViewById(R.id.radioStroke);

            // The radio buttons start from drawView's saved fill or stroke choice.
            if (drawView.getIsStrokeShape()) {
                radioStroke.setChecked(true);
                radioFill.setChecked(false);
            }
            else {
                radioStroke.setChecked(false);
                radioFill.setChecked(true);
            }

            TextView tvFill = dialogView.findViewById(R.id.tvFill);
            TextView tvStroke = dialogView.findViewById(R.id.tvStroke);

            TextView tvSet = dialogView.findViewById(R.id.tvSet);
            TextView tvCancel = dialogView.findViewById(R.id.tvCancel);

            ImageView imvPreview = dialogView.findViewById(R.id.imvPreview);

            SeekBar sbOpacity = dialogView.findViewById(R.id.sbOpacity);
            TextView tvDetailsOpacity = dialogView.findViewById(R.id.tvDetailsOpacity);

            ImageButton increaseOpacity = dialogView.findViewById(R.id.increaseOpacity);
            ImageButton decreaseOpacity = dialogView.findViewById(R.id.decreaseOpacity);

            ImageButton btnColor = dialogView.findViewById(R.id.btnColor);
            btnColor.setBackgroundColor(drawView.getColorShape());

            RecyclerView rePaint = dialogView.findViewById(R.id.rePaint);
            // Thumbnails always come from the stroke folder, whatever fill or stroke is chosen.
            ArrayList<String> shapePaths = new ArrayList<>();

            Iterator<String> iterator = shapeNames.iterator();

            while (iterator.hasNext()) {
                String name = iterator.next();
                shapePaths.add("shape/stroke/" + name);
            }

            ThumbnailAdapter adapter = new ThumbnailAdapter(shapePaths);

            // A click moves the highlight, then loads the shape from the folder that matches the
            // radio state, tinted with drawView's shape colour, and shows it at the shape opacity.
            adapter.onItemClickListener = position -> {
                try {
                    int previous = adapter.previousPosition = adapter.selectedPosition;
                    adapter.selectedPosition = position;
                    adapter.refreshItem(previous);
                    adapter.refreshItem(adapter.selectedPosition);

                    shapeBitmap = loadShapeBitmap(shapeNames.get(position), radioStroke.isChecked(), drawView.getColorShape());
                    imvPreview.setImageBitmap(applyAlpha(shapeBitmap, drawView.getOpacityShape()));

                    // This is updated only after loading succeeds; any exception above is printed
                    // and leaves the old index in place.
                    selectedShapeIndex = position;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            };

            // The saved shape index is where the dialog starts, for the preview and the fill and
            // stroke toggles alike.
            selectedShapeIndex = drawView.getIndexShape();
            shapeBitmap = loadShapeBitmap(shapeNames.get(drawView.getIndexShape()), radioStroke.isChecked(), drawView.getColorShape());
            imvPreview.setImageBitmap(applyAlpha(shapeBitmap, drawView.getOpacityShape()));

            adapter.selectItem(drawView.getIndexShape());
            rePaint.setLayoutManager(new GridLayoutManager(requireContext(), 3, GridLayoutManager.HORIZONTAL, false));
            rePaint.setAdapter(adapter);

            // Shape opacity maps over 0..255 for both the bar and the label, so 255 shows "100 %".
            sbOpacity.setProgress((int) toPercent(drawView.getOpacityShape(), 0.0F, 255.0F));
            tvDetailsOpacity.setText((int) toPercent(drawView.getOpacityShape(), 0.0F, 255.0F) + " %");

            // The listener gets the preview so it can redraw the shape at the new opacity.
            sbOpacity.setOnSeekBarChangeListener(new OpacityShapeListener(this, tvDetailsOpacity, imvPreview));

            btnColor.setOnClickListener(v -> {
                showColorPicker(newColor -> {
                    btnColor.setBackgroundColor(newColor);

                    // Unlike the brush dialog, this sets the colour on drawView at once, so it
                    // stays even if CANCEL is pressed.
                    drawView.setColorShape(newColor);

                    Bitmap currentShape = shapeBitmap;
                    radioStroke.isChecked();
                    // The tinted bitmap is tinted again. This works because tintBitmap only uses
                    // the input's alpha.
                    shapeBitmap = tintBitmap(currentShape, newColor);
                    imvPreview.setImageBitmap(applyAlpha(shapeBitmap, drawView.getOpacityShape()));
                });
            });

            increaseOpacity.setOnClickListener(v -> {
                int x = sbOpacity.getProgress();
                if (x == 100) return;
                x += 2;
                sbOpacity.setProgress(x);
            });

            decreaseOpacity.setOnClickListener(v -> {
                int x = sbOpacity.getProgress();
                if (x == 0) return;
                x -= 2;
                sbOpacity.setProgress(x);
            });

            // The label and radio handlers each set the other button themselves, then reload the
            // preview and write the stroke choice to drawView straight away.
            tvFill.setOnClickListener(v -> {
                radioFill.setChecked(true);
                radioStroke.setChecked(false);
                shapeBitmap = loadShapeBitmap(shapeNames.get(selectedShapeIndex), radioStroke.isChecked(), drawView.getColorShape());
                imvPreview.setImageBitmap(applyAlpha(shapeBitmap, drawView.getOpacityShape()));
                drawView.setIsStrokeShape(radioStroke.isChecked());
            });

            tvStroke.setOnClickListener(v -> {
                radioStroke.setChecked(true);
                radioFill.setChecked(false);
                shapeBitmap = loadShapeBitmap(shapeNames.get(selectedShapeIndex), radioStroke.isChecked(), drawView.getColorShape());
                imvPreview.setImageBitmap(applyAlpha(shapeBitmap, drawView.getOpacityShape()));
                drawView.setIsStrokeShape(radioStroke.isChecked());
            });

            radioFill.setOnClickListener(v -> {
                radioStroke.setChecked(false);
                shapeBitmap = loadShapeBitmap(shapeNames.get(selectedShapeIndex), radioStroke.isChecked(), drawView.getColorShape());
                imvPreview.setImageBitmap(applyAlpha(shapeBitmap, drawView.getOpacityShape()));
                drawView.setIsStrokeShape(radioStroke.isChecked());
            });

            radioStroke.setOnClickListener(v -> {
                radioFill.setChecked(false);
                shapeBitmap = loadShapeBitmap(shapeNames.get(selectedShapeIndex), radioStroke.isChecked(), drawView.getColorShape());
                imvPreview.setImageBitmap(applyAlpha(shapeBitmap, drawView.getOpacityShape()));
                drawView.setIsStrokeShape(radioStroke.isChecked());
            });

            // CANCEL does not undo the colour or the fill or stroke choice, which were already
            // written to drawView.
            dialogBuilder.setNegativeButton("CANCEL", (dialog1, which) -> {
                dialog1.dismiss();
            }).setPositiveButton("SET", (dialog1, which) -> {
                // SET stores the preview's tinted bitmap and the chosen index on drawView.
                drawView.setShapeBitmap(shapeBitmap);
                drawView.setIndexShape(selectedShapeIndex);
                dialog1.dismiss();
            });

            AlertDialog dialog = dialogBuilder.create();
            dialog.show();

            // Shape mode is turned on as soon as the dialog is shown, not when SET is pressed.
            drawView.setErasering(false);
            drawView.setTexting(false);
            drawView.setIsShape(true);

            imvShape.setImageResource(R.drawable.ic_shape_selected);
            tvShape.setTextColor(getResources().getColor(R.color.editor_selected_item));

        });

        // The main bars always drive the eraser. They are shown only in eraser mode, where
        // llEraser loads their starting values.
        sbSize.setOnSeekBarChangeListener(new EraserSizeListener(this));
        sbHardness.setOnSeekBarChangeListener(new EraserHardnessListener(this));

        AssetManager assetManager;
        brushPaths.clear();

        try {
            assetManager = requireContext().getAssets();
            // Each folder under "draw" is one brush, and its first listed file is used as the
            // thumbnail. A folder with no files makes files[0] throw
            // ArrayIndexOutOfBoundsException, which this catch does not handle.
            brushFolders = assetManager.list("draw");
            for (int i = 0; i < brushFolders.length; i++) {
                String path = "draw/" + brushFolders[i];
                String[] files = requireContext().getAssets().list(path);
                brushPaths.add(path + "/" + files[0]);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            shapeNames = new ArrayList<> ();

            AssetManager assetManager2 = requireContext().getAssets();
            // shapeNames holds the names from shape/stroke, or is null if listing fails. The
            // default shape below needs at least one name.
            String[] files2 = assetManager2.list("shape/stroke");

            for (int i = 0; i < files2.length; i++) {
                shapeNames.add(files2[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
            shapeNames = null;
        }


        // Height left for the image is the screen minus two 53 dp bars minus bottomOffset. The fit
        // matrix from AppUtils.getFitCenterMatrix is computed against this size.
        int sh = (int)(screenHeight -  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 53 * 2, displayMetrics)) - bottomOffset;

        // The same matrix goes to the background view and to drawView, so strokes line up with the
        // image under them.
        Matrix mtIv = AppUtils.getFitCenterMatrix(sourceBitmap, screenWidth, sh);

        ImageBackgroundView ivBg = new ImageBackgroundView(requireContext(), sourceBitmap);
        ivBg.setMatrixRoot(mtIv);
        ivBg.setCanableTouch(false);

        // drawView gets the mask views so it can update the undo and redo masks itself.
        drawView = new DrawState(requireContext(), sourceBitmap);
        drawView.maskUndo = this.maskUndo;
        drawView.maskRedo = this.maskRedo;
        drawView.setCanvasMatrix(mtIv);
        drawView.setViewBg(ivBg);

        // ivBg is added first, so drawView sits above it and takes the touches.
        rootImage.addView(ivBg);
        rootImage.addView(drawView);

        // set brush default
        loadBrushBitmaps(0);

        // Folder 0's bitmaps become the starting brush at 10 x 10 px. They are scaled without
        // filtering and not tinted, unlike the lists built by createBrushPreviews.
        List<Bitmap> defaultBrushes = new ArrayList<>();
        for (Bitmap bitmap : brushBitmaps) {
            defaultBrushes.add(Bitmap.createScaledBitmap(bitmap, 10, 10, false));
        }
        drawView.setListBrush(defaultBrushes);

        // The first stroke shape is decoded without tinting and becomes the starting shape at
        // index 0.
        String defaultShape = shapeNames.get(0);

        // set shape default
        try {
            AssetManager assetManager2 = requireContext().getAssets();
            InputStream i_stream = assetManager2.open("shape/stroke/" + defaultShape);
            drawView.setShapeBitmap(BitmapFactory.decodeStream(i_stream));
            i_stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        drawView.setIndexShape(0);

        imvDraw.setImageResource(R.drawable.ic_draw_active);
        tvDraw.setTextColor(getResources().getColor(R.color.editor_selected_item));

        // Preview shows only while the button is held; a cancelled touch ends it as a release does.
        btnPreview.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    drawView.setModePreview(true);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    drawView.setModePreview(false);
                    break;
            }

            // Returning true takes every touch event, so the button never sees a click.
            return true;
        });

        // Hides the brush size circle.
        circleSizePaint.setShow(false);
    }

    /**
     * Maps value in minValue..maxValue to 0..100. For example, toPercent(69, 10, 128) = 50. When
     * minValue is larger than maxValue, the scale runs backwards, and equal bounds divide by zero.
     */
    public float toPercent(float value, float minValue, float maxValue) {
        return (value - minValue) * 100 / (maxValue - minValue);
    }

    /**
     * Reverses toPercent for an integer percent: fromPercent(25, 0, 360) = 90.
     */
    public float fromPercent(int percent, float rangeMin, float rangeMax) {
        return (rangeMax - rangeMin) * percent / 100.0F + rangeMin;
    }

    /**
     * Builds one tinted square of sizeBrush px per loaded brush bitmap, each on its own bitmap. A
     * sizeBrush of zero or less makes createBitmap throw.
     */
    public final List<Bitmap> createBrushPreviews(int sizeBrush, int colorBrush){
        List<Bitmap> result = new ArrayList<>();
        // One rect and one Paint are shared by every brush in the loop.
        Rect rect = new Rect(0,0,sizeBrush,sizeBrush);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(colorBrush);

        for(Bitmap item: brushBitmaps){
            Bitmap resultBrush = Bitmap.createBitmap(sizeBrush, sizeBrush,Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBrush);
            // Scaled to the target square without filtering. The original bitmap in brushBitmaps
            // is left as it is.
            item = Bitmap.createScaledBitmap(item,sizeBrush,sizeBrush,false);
            // Clear, fill the whole square with the colour, then DST_IN keeps that colour only
            // where the scaled brush has alpha.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The Paint still holds DST_IN from the last pass, so the mode must be cleared before
            // the fill, or the fill would draw nothing.
            paint.setXfermode(null);
            canvas.drawRect(rect,paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(item,0,0,paint);
            result.add(resultBrush);
        }
        return result;
    }


    /**
     * Stores the host activity that initViews later reads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = requireActivity();
    }

    /**
     * Shows a colour wheel dialog and calls listener only when OK is pressed. Live changes and
     * Cancel do nothing. The initial colour of -1, read as an ARGB int, is opaque white.
     */
    public final void showColorPicker(ColorSelectListener listener) {
        Context context = requireContext();

        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(context)
                .setTitle("Color Picker")
                .initialColor(-1)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(value -> {

                })
                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                    listener.onColorSelected(selectedColor);
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    // Nothing
                });

        builder.build().show();
    }


    /**
     * Replaces brushBitmaps with every file in brush folder position, decoded in listing order.
     * The list is cleared first, so a read error leaves it empty or partly filled.
     */
    public final void loadBrushBitmaps(int position) {
        brushBitmaps.clear();
        try {
            String path = "draw/" + brushFolders[position];

            String[] files = requireContext().getAssets().list(path);
            for (int i = 0; i < files.length; i++) {
                // Try-with-resources closes each stream even if decoding throws.
                try (InputStream stream = requireContext().getAssets().open(path + "/" + files[i])) {
                    brushBitmaps.add(BitmapFactory.decodeStream(stream));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_draw_image;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public BaseView getMvpView() {
        return null;
    }

    /**
     * While the text editor fragment is visible, back cancels text editing instead of closing this
     * screen.
     */
    @Override
    public void onBackPressed() {
        TextDrawFragment f = (TextDrawFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("textDrawFragment");

        if(f != null && f.isVisible()) {
            f.cancelEditing();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    /**
     * Selects the draw tool: currentTool goes back to 22, all three other modes are turned off on
     * drawView, and only the draw icon is highlighted.
     */
    public void resetToDraw(){
        currentTool = 22;
        drawView.setErasering(false);
        drawView.setTexting(false);
        drawView.setIsShape(false);
        resetToolIcons();
        imvDraw.setImageResource(R.drawable.ic_draw_active);
        tvDraw.setTextColor(getResources().getColor(R.color.editor_selected_item));
    }

    /**
     * Puts all four tool icons and labels in their inactive look; callers then highlight the
     * chosen tool.
     */
    public final void resetToolIcons(){
        imvDraw.setImageResource(R.drawable.ic_draw);
        imvEraser.setImageResource(R.drawable.ic_eraser);
        imvText.setImageResource(R.drawable.ic_text);
        imvShape.setImageResource(R.drawable.ic_shape);
        tvDraw.setTextColor(Color.WHITE);
        tvEraser.setTextColor(Color.WHITE);
        tvText.setTextColor(Color.WHITE);
        tvShape.setTextColor(Color.WHITE);
    }

    /**
     * Receives the colour picked when the picker's OK button is pressed.
     */
    public interface ColorSelectListener {
        void onColorSelected(int color);
    }

}
