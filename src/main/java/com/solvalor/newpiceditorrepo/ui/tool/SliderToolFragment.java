package com.solvalor.newpiceditorrepo.ui.tool;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import beauty.shop.starlight.photo.editor.R;
import pic.editor.app.base.CloseableFragment;

/**
 * A one-slider tool over the editor: it shows render(input, progress) as the slider moves. Apply
 * hands the result to EditActivity.pushEditState and closes; Back closes with the image unchanged
 * (and ends a single-tool session).
 */
public abstract class SliderToolFragment extends CloseableFragment<Object, Object> {
    /**
     * The image the default getInput() returns. It is never set here.
     */
    public Bitmap sourceBitmap;
    /**
     * The latest render. Apply hands this bitmap on as it is.
     */
    public Bitmap resultBitmap;
    public ImageView imvPreview;
    public SeekBar sbValue;
    public TextView tvTitle, tvValue, tvHint;
    public View btnBack, btnDone, progressNext, supportFooter;
    public Button btnExtra;

    /** The title string of the tool. */
    public abstract int getTitleId();

    /** The edited image for the slider position; the input must not be changed. */
    public abstract Bitmap render(Bitmap input, int progress);

    public int getMax() {
        return 100;
    }

    public int getDefaultProgress() {
        return 50;
    }

    /** The image the slider works on. */
    public Bitmap getInput() {
        return sourceBitmap;
    }

    /** A touch on the image, in bitmap pixels. Returns true to take the gesture. */
    public boolean onImageTouch(int action, float x, float y) {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_slider_tool;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        imvPreview = view.findViewById(R.id.imvPreview);
        sbValue = view.findViewById(R.id.sbValue);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvValue = view.findViewById(R.id.tvValue);
        tvHint = view.findViewById(R.id.tvHint);
        btnBack = view.findViewById(R.id.btnBack);
        btnDone = view.findViewById(R.id.btnDone);
        progressNext = view.findViewById(R.id.progressNext);
        supportFooter = view.findViewById(R.id.supportFooter);
        btnExtra = view.findViewById(R.id.btnExtra);
        tvTitle.setText(getTitleId());
        btnBack.setOnClickListener(v -> onBackPressed());
        btnDone.setOnClickListener(v -> apply());
        // Set before the progress, so a default above the previous max is not clamped.
        sbValue.setMax(getMax());
        // Set before the listener is attached, so this does not render. The refresh() below does
        // the first render.
        sbValue.setProgress(getDefaultProgress());
        sbValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every change, including programmatic ones, and renders synchronously on
                // the UI thread.
                refresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        imvPreview.setOnTouchListener((v, event) -> {
            // The preview is fit-centred, so the inverse of its image matrix gives bitmap pixels.
            Matrix inverse = new Matrix();
            imvPreview.getImageMatrix().invert(inverse);
            // The image matrix applies inside the padding, so the padding is removed before
            // mapping.
            float[] point = {event.getX() - imvPreview.getPaddingLeft(), event.getY() - imvPreview.getPaddingTop()};
            inverse.mapPoints(point);
            // Touches in the empty margin map outside the bitmap: negative, or beyond its width or
            // height.
            return onImageTouch(event.getActionMasked(), point[0], point[1]);
        });
        refresh();
        return view;
    }

    /** Renders the slider position and shows it. */
    public void refresh() {
        tvValue.setText(String.valueOf(sbValue.getProgress()));
        // Refreshed even if the slider never moves, so Apply always has the default-position
        // render.
        resultBitmap = render(getInput(), sbValue.getProgress());
        imvPreview.setImageBitmap(resultBitmap);
    }

    /** Hands the result to the editor, which records it, and closes the tool. */
    public void apply() {
        ((EditActivity) getActivity()).pushEditState(resultBitmap);
        // The host must be an EditActivity. Subclasses with another host override apply() and
        // onBackPressed().
        closeFragment();
    }

    @Override
    public void onBackPressed() {
        // The fragment is closed before the activity decides whether to finish.
        closeFragment();
        ((EditActivity) getActivity()).finishIfNeeded();
    }
}
