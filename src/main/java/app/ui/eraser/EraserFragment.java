/*
 * Panel for eraser settings, with seek bars for brush size and hardness and three tool buttons
 * (eraser, redraw, zoom) of which one is selected at a time. The starting size and hardness come
 * from the arguments "size" and "hardness" in onCreate and are shown when the view is created.
 * Seek bar and button events go to callback, an EraserListener. callback must be set before
 * onCreateView, because resetButtonStates calls it there. Each button click clears all selections
 * through resetButtonStates and then selects its own button, icon and text.
 */
package app.ui.eraser;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.common.EditorCallback;
import beauty.shop.starlight.photo.editor.R;

public class EraserFragment extends Fragment implements EditorCallback {
    public TextView sizeCount;
    public SeekBar sizeSeekBar;
    public TextView hardnessCount;
    public SeekBar hardnessSeekBar;
    public View rootView;
    /**
     * Called during onCreateView through resetButtonStates, so it cannot be null by then.
     */
    public EraserListener callback;
    public LinearLayout redrawButton;
    public LinearLayout eraserButton;
    public LinearLayout zoomButton;
    public ImageView redrawIcon;
    public TextView redrawText;
    public ImageView eraserIcon;
    public TextView eraserText;
    public ImageView zoomIcon;
    public TextView zoomText;

    /**
     * Both stay 0 without arguments. They only seed the seek bars and labels, and the seek
     * listeners do not update them.
     */
    public int sizeValue;
    public int hardnessValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cut_eraser_fragment, container, false);

        requireContext();

        // count value text views
        hardnessCount = rootView.findViewById(R.id.tvHardnessCount);
        sizeCount = rootView.findViewById(R.id.tvSizeCount);

        // criteria
        sizeSeekBar = rootView.findViewById(R.id.seekbar_size_cut);
        hardnessSeekBar = rootView.findViewById(R.id.seekbar_hardness_cut);
        tintSeekBar(sizeSeekBar);
        tintSeekBar(hardnessSeekBar);
        // Progress is set before the seek listeners are attached, so these starting values do not
        // trigger onSizeChanged or onHardnessChanged. The layout's maximum clamps them.
        sizeSeekBar.setProgress(sizeValue);
        hardnessSeekBar.setProgress(hardnessValue);
        sizeCount.setText(String.valueOf(sizeValue));
        hardnessCount.setText(String.valueOf(hardnessValue));

        // buttons
        eraserButton = rootView.findViewById(R.id.btnEraser);
        redrawButton = rootView.findViewById(R.id.btnRedraw);
        zoomButton = rootView.findViewById(R.id.btnZoom);
        zoomIcon = rootView.findViewById(R.id.imvZoom);
        zoomText = rootView.findViewById(R.id.textZoom);
        redrawIcon = rootView.findViewById(R.id.imvRedraw);
        redrawText = rootView.findViewById(R.id.textRedraw);
        eraserIcon = rootView.findViewById(R.id.imvEraser);
        eraserText = rootView.findViewById(R.id.textEraser);
        // default selected eraser button
        resetButtonStates();
        eraserButton.setSelected(true);
        eraserIcon.setSelected(true);
        eraserText.setSelected(true);


        // resetButtonStates first reports erase mode true, and then this handler reports false, so
        // zoom leaves the callback in non-erase mode.
        zoomButton.setOnClickListener(view -> {
            // unselect all items
            resetButtonStates();
            // select zoom icon and text when user clicks on this button
            zoomButton.setSelected(true);
            zoomIcon.setSelected(true);
            zoomText.setSelected(true);
            callback.onModeChanged(false);
        });

        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback comes before the reset, so onEraserSelected is followed by
                // onModeChanged(true).
                callback.onEraserSelected();
                // unselect all items
                resetButtonStates();
                // select eraser icon and text when user clicks on this button
                eraserButton.setSelected(true);
                eraserIcon.setSelected(true);
                eraserText.setSelected(true);
            }
        });

        redrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the eraser, onRedrawSelected is followed by onModeChanged(true) from the
                // reset.
                callback.onRedrawSelected();
                // unselect all items
                resetButtonStates();
                // select redraw icon and text when user clicks on this button
                redrawButton.setSelected(true);
                redrawIcon.setSelected(true);
                redrawText.setSelected(true);
            }
        });

        // listeners
        sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekListener(this));
        hardnessSeekBar.setOnSeekBarChangeListener(new HardnessSeekListener(this));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt returns 0 for a missing key, so a missing entry gives 0.
        if (getArguments() != null) {
            sizeValue = getArguments().getInt("size");
            hardnessValue = getArguments().getInt("hardness");
        }
    }

    /**
     * SRC_ATOP recolors the progress and thumb drawables while keeping their shape. The thumb is
     * tinted only from API 16, where getThumb exists.
     */
    public final void tintSeekBar(SeekBar seekBar) {
        int color = getResources().getColor(R.color.text_color);
        seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Clears the three buttons with their icons and texts. Every call also reports erase mode
     * (true) to callback.
     */
    public void resetButtonStates() {
        zoomButton.setSelected(false);
        redrawButton.setSelected(false);
        eraserButton.setSelected(false);
        zoomIcon.setSelected(false);
        zoomText.setSelected(false);
        redrawIcon.setSelected(false);
        redrawText.setSelected(false);
        eraserIcon.setSelected(false);
        eraserText.setSelected(false);

        callback.onModeChanged(true);
    }

    /**
     * The Changed methods fire on every progress change once the listeners are attached, and the
     * TouchEnd methods fire when a drag on that seek bar is released.
     */
    public interface EraserListener {
        void onHardnessChanged(int value);
        void onSizeChanged(int value);
        void onModeChanged(boolean isEraseMode);
        void onRedrawSelected();
        void onEraserSelected();
        void onSizeTouchEnd();
        void onHardnessTouchEnd();
    }
}
