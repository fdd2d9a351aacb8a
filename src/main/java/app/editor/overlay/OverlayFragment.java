/*
 * Builds the overlay editor: a background image, photo stickers placed over it, and the panels
 * that edit them. onCreateView wires every view, lists the overlay2 assets as background choices,
 * places a MatrixImageView that fits sourceBitmap to the screen, and attaches the adapter and
 * slider listeners. The helper listener classes reach back into this fragment's public fields,
 * chiefly selectedSticker, eraserView, canvasView and sourceBitmap. Eraser mode wraps the selected
 * sticker in an EraserView until Done or Back calls finishEraser. Save draws the background and
 * every sticker into one bitmap and hands it to saveCallback.
 */
package app.editor.overlay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.viewCustom.CircleSizePaint;
import com.solvalor.newpiceditorrepo.ui.viewCustom.MenuConstrainLayout;

import common.util.MatrixUtils;

import app.model.BackgroundItem;
import app.fensazo.FensaZoFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Its fields are public because the listener classes in this package read and write them directly.
 */
public class OverlayFragment extends Fragment {
    public RecyclerView backgroundRecycler;
    public MenuConstrainLayout backgroundMenu, photoMenu, adjustMenu, eraserMenu;
    public RelativeLayout backgroundLayout;
    public ImageButton backEraserButton;
    public Context context;

    public BackgroundAdapter backgroundAdapter;
    public EraserView eraserView;
    public MatrixImageView canvasView;
    /**
     * The background shown by canvasView and the base of the saved image; BackgroundSelectListener
     * replaces it when a thumbnail is tapped.
     */
    public Bitmap sourceBitmap;
    public Bitmap firstBitmap, secondBitmap;
    public LinearLayout adjustLayout;
    public SeekBar sizeSeekBar, hardnessSeekBar, opacitySeekBar, blurSeekBar;
    public RelativeLayout eraserPanel;
    public ImageButton doneEraserButton;
    public RelativeLayout stickerContainer;
    /**
     * Set and cleared by StickerDeselectListener; the adjust and eraser menus only show a toast
     * while it is null.
     */
    public StickerItem selectedSticker;
    public Bitmap deleteIcon, zoomIcon;
    public CircleSizePaint circleSizePaint;
    public ImageButton zoomCutButton, redrawCutButton, eraserCutButton, backButton, saveButton, eraserUndoButton, eraserRedoButton;
    public LinearLayout eraserLayout, redrawLayout, zoomLayout;
    public LinearLayout mainLayout;
    /**
     * Screen size in pixels, read in onCreateView and used to fit the background.
     */
    public int screenWidth, screenHeight;

    public StickerItem.OnStickerDeselectListener stickerStageListener;

    public List<BackgroundItem> backgroundItems = new ArrayList<>();


    /**
     * Receives the composed bitmap on save and onStateChanged(false) on back or on a dialog click,
     * so it must be set before those buttons are used.
     */
    public FensaZoFragment.Listener saveCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.overlay_fragment, container, false);

        context = getContext();

        eraserUndoButton = view.findViewById(R.id.btn_eraser_undo);
        eraserRedoButton = view.findViewById(R.id.btn_eraser_redo);

        backEraserButton = view.findViewById(R.id.btnBackEraser);
        doneEraserButton = view.findViewById(R.id.btn_eraser_sticker_done);
        eraserLayout = view.findViewById(R.id.layout_eraser);
        redrawLayout = view.findViewById(R.id.layout_redraw);
        zoomLayout = view.findViewById(R.id.layout_zoom);

        eraserCutButton = view.findViewById(R.id.btn_eraser_cut);
        // The eraser tool starts highlighted; opening the eraser menu selects it again.
        eraserCutButton.setSelected(true);
        redrawCutButton = view.findViewById(R.id.btn_redraw_cut);
        zoomCutButton = view.findViewById(R.id.btn_zoom_cut);

        // The three tool rows each clear all highlights, mark their own button, and switch the
        // eraser view into their own mode.
        eraserLayout.setOnClickListener(v -> {
            clearToolSelection();
            eraserCutButton.setSelected(true);
            if (hasStageListener()) {
                eraserView.setMode(2);
            }
        });
        redrawLayout.setOnClickListener(v -> {
            clearToolSelection();
            redrawCutButton.setSelected(true);
            if (hasStageListener()) {
                eraserView.setMode(3);
            }
        });
        zoomLayout.setOnClickListener(v -> {
            clearToolSelection();
            zoomCutButton.setSelected(true);
            if (hasStageListener()) {
                eraserView.setMode(4);
            }
        });
        // Back leaves the eraser without its strokes: only the untouched first state is put back.
        backEraserButton.setOnClickListener(v -> {
            // subList(1, size).clear() removes in place and keeps index 0, so at least the first
            // state must exist.
            eraserView.bitmapStates.subList(1, eraserView.bitmapStates.size()).clear();
            finishEraser();
        });

        // Done keeps every stroke, while Back first trims the history.
        doneEraserButton.setOnClickListener(v -> finishEraser());

        // Defaults to an empty array, so a failed asset listing leaves the background list empty
        // instead of breaking the loop.
        String[] backgroundFiles = new String[0];
        try {
            backgroundFiles = getActivity().getAssets().list("overlay2");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < backgroundFiles.length; i++) {
            String path = "overlay2/" + backgroundFiles[i];
            BackgroundItem item = new BackgroundItem(-1, path);
            // Type 3 makes the adapter load the thumbnail from assets, and the select listener
            // opens the same path through the AssetManager.
            item.type = 3;
            backgroundItems.add(item);
        }


        backgroundLayout = view.findViewById(R.id.llExtendsBackground);

        backButton = view.findViewById(R.id.btnBack);
        saveButton = view.findViewById(R.id.btnSave);

        mainLayout = view.findViewById(R.id.layout);
        adjustLayout = view.findViewById(R.id.llExtendsAdjust);

        stickerContainer = view.findViewById(R.id.llStickerContainer);

        backgroundMenu = view.findViewById(R.id.llBackground);
        photoMenu = view.findViewById(R.id.llPhoto);
        adjustMenu = view.findViewById(R.id.llAdjust);
        eraserMenu = view.findViewById(R.id.llEraser);

        backgroundMenu.setResDrawableImv(R.drawable.ic_background_overlay);
        backgroundMenu.setResDrawableSelect(R.drawable.ic_background_select_overlay);
        backgroundMenu.setColorText(Color.WHITE);
        backgroundMenu.setColorTextSelect(Color.RED);
        backgroundMenu.setSelected(true);


        adjustMenu.setResDrawableImv(R.drawable.ic_adjust_overlay);
        adjustMenu.setResDrawableSelect(R.drawable.ic_adjust_select_overlay);
        adjustMenu.setColorText(Color.WHITE);
        adjustMenu.setColorTextSelect(Color.RED);

        opacitySeekBar = view.findViewById(R.id.sbOpacity);
        blurSeekBar = view.findViewById(R.id.sbBlur);

        eraserPanel = view.findViewById(R.id.ll_sticker_edit_eraser);
        sizeSeekBar = view.findViewById(R.id.seekbar_size_cut);
        hardnessSeekBar = view.findViewById(R.id.seekbar_hardness_cut);
        circleSizePaint = view.findViewById(R.id.circleSize);
        // The preview circle stays hidden until an eraser slider is dragged.
        circleSizePaint.setShow(false);

        backgroundRecycler = view.findViewById(R.id.reBackground);
        // While the eraser panel is open, Back closes only the eraser and keeps its strokes;
        // otherwise it tells the host the state changed.
        backButton.setOnClickListener(v -> {
            if(eraserPanel.getVisibility() == View.VISIBLE){
                finishEraser();
            }else{
                saveCallback.onStateChanged(false);
            }
        });

        // The result has the background's own size and config, so stickers are drawn at the
        // background's resolution rather than the screen's.
        saveButton.setOnClickListener(v -> {
                    Bitmap resultBitmap = Bitmap.createBitmap(
                            sourceBitmap.getWidth(),
                            sourceBitmap.getHeight(),
                            sourceBitmap.getConfig());
                    Canvas canvas = new Canvas(resultBitmap);
                    canvas.drawBitmap(sourceBitmap, 0, 0, null);
                    float[] matrixValues = new float[9];
                    canvasView.matrix.getValues(matrixValues);
                    float translateX = matrixValues[Matrix.MTRANS_X];
                    float translateY = matrixValues[Matrix.MTRANS_Y];
                    float scaleX = matrixValues[Matrix.MSCALE_X];
                    float scaleY = matrixValues[Matrix.MSCALE_Y];
                    // Map each sticker from screen coordinates back into the background bitmap's coordinates
                    for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                        View view1 = stickerContainer.getChildAt(i);
                        if (view1 instanceof StickerItem) {
                            StickerItem stickerItem = (StickerItem) view1;
                            // A copy, so the sticker on screen keeps its own matrix.
                            Matrix matrix = new Matrix(stickerItem.getStickerData().matrix);
                            // Undoing canvasView's mapping assumes it holds only scale and
                            // translation: x = (x' − t) / s, so the translate comes before the
                            // scale. With scale 0.5 and translate (100, 40), screen point (300,
                            // 140) becomes (200, 100) and then (400, 200).
                            matrix.postTranslate(-translateX, -translateY);
                            matrix.postScale(1 / scaleX, 1 / scaleY);
                            // setMatrix replaces the canvas transform for each sticker instead of
                            // adding to it, so one sticker's mapping does not carry over to the
                            // next.
                            canvas.setMatrix(matrix);
                            Paint paint = new Paint();
                            paint.setAlpha(stickerItem.getBitmapAlpha());
                            canvas.drawBitmap(stickerItem.getSavedStickerBitmap(), 0f, 0f, paint);
                        }
                    }
                    saveCallback.onBitmapChanged(resultBitmap);
                }
        );

        sizeSeekBar.setOnSeekBarChangeListener(new EraserSizeListener(this));
        hardnessSeekBar.setOnSeekBarChangeListener(new EraserHardnessListener(this));
        opacitySeekBar.setOnSeekBarChangeListener(new OpacityListener(this));
        blurSeekBar.setOnSeekBarChangeListener(new BlurListener(this));
        // Opening the background list always closes the adjust panel first, so at most one of the
        // two is visible; a second tap on the menu closes the list.
        backgroundMenu.setOnClickListener(v -> {
            adjustMenu.setSelected(false);
            adjustLayout.setVisibility(View.INVISIBLE);
            if (backgroundLayout.getVisibility() == View.VISIBLE) {
                backgroundLayout.setVisibility(View.INVISIBLE);
                backgroundMenu.setSelected(false);
            } else {
                backgroundLayout.setVisibility(View.VISIBLE);
                backgroundMenu.setSelected(true);
            }
        });
        photoMenu.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            try {
                // The chooser is started from the activity, so result code 8228 goes to the host
                // activity's onActivityResult and not to this fragment.
                getActivity().startActivityForResult(Intent.createChooser(intent, "Select Picture"), 8228);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getContext(), getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_SHORT).show();
            }
        });
        // Adjust toggles like the background menu, but only while a sticker is selected, because
        // its sliders act only on that sticker.
        adjustMenu.setOnClickListener(v -> {
            if (selectedSticker == null) {
                Toast.makeText(context, "Select photo", Toast.LENGTH_SHORT).show();
            } else {
                backgroundMenu.setSelected(false);
                backgroundLayout.setVisibility(View.INVISIBLE);
                if (adjustLayout.getVisibility() == View.VISIBLE) {
                    adjustLayout.setVisibility(View.INVISIBLE);
                    adjustMenu.setSelected(false);
                } else {
                    adjustLayout.setVisibility(View.VISIBLE);
                    adjustMenu.setSelected(true);
                }
            }
        });
        eraserMenu.setOnClickListener(v -> {
            if (selectedSticker == null) {
                Toast.makeText(context, "Select photo", Toast.LENGTH_SHORT).show();
            } else {
                // Sticker touches are turned off while erasing, and interaction comes back in
                // finishEraser.
                selectedSticker.interactive = false;
                clearToolSelection();
                eraserCutButton.setSelected(true);
                eraserView = new EraserView(getActivity(), selectedSticker);
                // The sticker's alpha moves onto the eraser view and the sticker is hidden with
                // alpha 0, so only the eraser's copy is visible; finishEraser puts the alpha back.
                eraserView.setBitmapAlpha(selectedSticker.getBitmapAlpha());
                eraserView.setUndoRedoStageChangeListener(new EraserUndoRedoListener(OverlayFragment.this));
                selectedSticker.setBitmapAlpha(0);
                stickerContainer.addView(eraserView);
                // setProgress fires the size and hardness listeners, which write the same values
                // back to the eraser and the preview circle.
                sizeSeekBar.setProgress(eraserView.getSizeEraser());
                hardnessSeekBar.setProgress(eraserView.getHardness());
                eraserPanel.setVisibility(View.VISIBLE);

                // Both handlers are reassigned each time the eraser opens and read the eraserView
                // field when clicked, so they act on the current eraser.
                eraserUndoButton.setOnClickListener(v1 -> {
                    List<Bitmap> states = eraserView.bitmapStates;
                    // Drops the newest state; EraserUndoRedoListener enables this button only when
                    // an undo is possible.
                    states.remove(states.size() - 1);
                    eraserView.updateBitmap();
                    eraserView.updateUndoRedoState();
                    eraserView.invalidate();
                });
                eraserRedoButton.setOnClickListener(v1 -> {
                    // Re-apply the next state stored in the history
                    int size = eraserView.bitmapStates.size();
                    // bitmapHistory keeps states that were undone, so the entry at index size is
                    // the one just after the current last state; for example, with 4 history
                    // entries and 2 states, redo appends history[2].
                    eraserView.bitmapStates.add(eraserView.bitmapHistory.get(size));
                    eraserView.updateBitmap();
                    eraserView.updateUndoRedoState();
                    eraserView.invalidate();
                });
            }
        });

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Once this is created, hasStageListener returns true, which the tool rows need before
        // they switch the eraser mode.
        stickerStageListener = new StickerDeselectListener(this);

        canvasView = new MatrixImageView(getContext(), sourceBitmap);
        // The fit leaves out 106dp of chrome and the ad height, as the background-select path does.
        canvasView.setCanvasMatrix(MatrixUtils.fitMatrix(sourceBitmap, screenWidth, (int) (screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106, getResources().getDisplayMetrics())) - EditActivity.adHeight));
        mainLayout.addView(canvasView);

        // showSelectMark is false, so the text layout in each row stays invisible.
        backgroundAdapter = new BackgroundAdapter(backgroundItems, getActivity(), false, R.layout.item_frame_02);
        backgroundAdapter.itemClickListener = new BackgroundSelectListener(OverlayFragment.this);
        backgroundRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        backgroundRecycler.setAdapter(backgroundAdapter);
        return view;
    }

    /**
     * Draws one bitmap through a matrix and fills the main layout. BackgroundSelectListener swaps
     * its bitmap and matrix, and the save step reads the matrix back.
     */
    public class MatrixImageView extends View {
        public Matrix matrix = new Matrix();
        public Bitmap bitmap;

        public MatrixImageView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn until a bitmap is set.
            if (bitmap != null)
                canvas.drawBitmap(bitmap, matrix, null);
        }

        /**
         * Keeps the given Matrix object itself, so the save step reads exactly the matrix passed
         * here; postInvalidate schedules a redraw and can be called from any thread.
         */
        public void setCanvasMatrix(Matrix matrix) {
            this.matrix = matrix;
            postInvalidate();
        }

        public void setSrcBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            postInvalidate();
        }
    }

    /**
     * A dialog click has the same effect as Back outside the eraser: it reports
     * onStateChanged(false).
     */
    public void onDialogClick(DialogInterface dialog, int which) {
        saveCallback.onStateChanged(false);
    }

    public final boolean hasStageListener() {
        return stickerStageListener != null;
    }

    /**
     * It must run only while the eraser is open, because it uses eraserView and selectedSticker
     * without null checks. It copies the erased bitmap and the eraser's alpha back into the
     * sticker, then removes the eraser view.
     */
    public final void finishEraser() {
        selectedSticker.setBitmapSticker(eraserView.getSourceBitmap());
        selectedSticker.interactive = true;
        selectedSticker.setBitmapAlpha(eraserView.getBitmapAlpha());

        eraserPanel.setVisibility(View.INVISIBLE);
        stickerContainer.removeView(eraserView);
    }

    /**
     * Called before each tool highlight so that exactly one of the three buttons ends up selected.
     */
    public final void clearToolSelection() {
        eraserCutButton.setSelected(false);
        redrawCutButton.setSelected(false);
        zoomCutButton.setSelected(false);
    }
}
