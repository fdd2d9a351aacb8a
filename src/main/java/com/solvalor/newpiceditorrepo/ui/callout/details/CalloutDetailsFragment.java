/*
 * Lets the user add one callout bubble over a picture, edit its text, set its font and opacity,
 * and on Done pass the picture with the bubble drawn in to EditActivity.pushEditState. The bitmap
 * can be set before or after the view exists, because both setBitmap and onViewCreated show it.
 * While detailsView is null, only the add header is usable. Adding a bubble sets detailsView, and
 * refreshCallout then swaps the header for the style controls. The font and opacity listeners
 * receive this fragment and work on that same bubble.
 */
package com.solvalor.newpiceditorrepo.ui.callout.details;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import java.io.IOException;

import app.callout.details.CalloutDetailsCallback;
import app.callout.details.CalloutFontSelectListener;
import app.callout.details.CalloutOpacityListener;
import app.editor.core.adapters.FontAdapter;
import app.fensazo.CalloutDetailsView;
import beauty.shop.starlight.photo.editor.R;
import pic.editor.app.base.CloseableFragment;

/**
 * Places callout bubbles on a picture: the header adds a bubble, the input sets its text, the
 * font list and opacity bar style it, and Done hands the picture with its bubbles to the editor.
 */
public class CalloutDetailsFragment extends CloseableFragment {

    /**
     * Must be non-null for Done to produce a result, because render copies it; Done skips the push
     * while it is null.
     */
    public Bitmap bitmap;
    public CalloutDetailsView detailsView;
    public View layoutHeaderSupport;
    public View maskMove;
    public FontAdapter fontAdapter;
    public String[] fontNames;
    public RecyclerView reFont;
    public TextView tvOpacityCount;
    public SeekBar opacitySeekBar;
    public ImageView imageView;
    public FrameLayout calloutContainer;
    public EditText input;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_callout_details;
    }

    /** The picture the bubbles go on (the text tool hands its result here). */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.imgCalloutDetails);
        calloutContainer = view.findViewById(R.id.calloutContainer);
        layoutHeaderSupport = view.findViewById(R.id.layoutHeaderSupport);
        maskMove = view.findViewById(R.id.maskMove);
        reFont = view.findViewById(R.id.reFont);
        tvOpacityCount = view.findViewById(R.id.tvOpacityCount);
        opacitySeekBar = view.findViewById(R.id.sbCalloutOpacity);
        input = view.findViewById(R.id.edCalloutDetailsText);
        imageView.setImageBitmap(bitmap);
        // Font file names come from the asset folder font_text. If listing fails, the array is
        // empty and the font row offers nothing.
        try {
            fontNames = requireActivity().getAssets().list("font_text");
        } catch (IOException e) {
            fontNames = new String[0];
        }
        fontAdapter = new FontAdapter(fontNames, requireContext(), 0);
        fontAdapter.fontSelectionListener = new CalloutFontSelectListener(this);
        reFont.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        reFont.setAdapter(fontAdapter);
        opacitySeekBar.setOnSeekBarChangeListener(new CalloutOpacityListener(this));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input shows "..." so the bubble never goes blank; typing before any bubble
                // exists changes nothing.
                if (detailsView != null) {
                    detailsView.getAutoResizeTextView().setText(s.length() == 0 ? "..." : s.toString());
                }
            }
        });
        view.findViewById(R.id.btnAddCallout).setOnClickListener(v -> {
            // Only one bubble is edited at a time, so further taps do nothing while detailsView is
            // set. detailsView is assigned before the input is cleared, so clearing the input puts
            // "..." into the new bubble through the watcher. The opacity bar is reset to 100 for
            // the new bubble.
            if (detailsView == null) {
                detailsView = new CalloutDetailsView(requireContext(), new CalloutDetailsCallback(this));
                calloutContainer.addView(detailsView);
                input.setText("");
                opacitySeekBar.setProgress(100);
                refreshCallout();
            }
        });
        view.findViewById(R.id.btnCalloutDetailsCancel).setOnClickListener(v -> closeFragment());
        view.findViewById(R.id.btnCalloutDetailsDone).setOnClickListener(v -> {
            // The bitmap check matters because render copies bitmap without testing it.
            if (getActivity() instanceof EditActivity && bitmap != null) {
                ((EditActivity) getActivity()).pushEditState(render());
            }
            closeFragment();
        });
        // Sets the controls for the starting state, before any bubble exists.
        refreshCallout();
    }

    /** The picture at full size with each bubble drawn, at its opacity, where it sits on screen. */
    public Bitmap render() {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix inverse = new Matrix();
        if (imageView.getImageMatrix().invert(inverse)) {
            canvas.concat(inverse);
            // Padding is subtracted once for all bubbles; each bubble then adds its own position
            // within the container.
            canvas.translate(-imageView.getPaddingLeft(), -imageView.getPaddingTop());
            for (int i = 0; i < calloutContainer.getChildCount(); i++) {
                View child = calloutContainer.getChildAt(i);
                if (child instanceof CalloutDetailsView) {
                    ((CalloutDetailsView) child).closeView.setVisibility(View.INVISIBLE);
                    // Each bubble draws into its own layer at the view's alpha mapped to 0..255,
                    // so alpha 0.5 gives 128. This fades the whole bubble evenly instead of fading
                    // overlapping parts twice.
                    int saved = canvas.saveLayerAlpha(null, Math.round(child.getAlpha() * 255));
                    canvas.translate(child.getX(), child.getY());
                    child.draw(canvas);
                    // Restoring to the saved count drops both the layer and the translation, so
                    // the next bubble starts from the same base.
                    canvas.restoreToCount(saved);
                }
            }
        }
        return result;
    }

    /** The add header shows while no bubble is being edited; the style controls while one is. */
    public void refreshCallout() {
        // The font row becomes INVISIBLE rather than GONE, so it keeps its space and the layout
        // does not shift when a bubble is added.
        layoutHeaderSupport.setVisibility(detailsView == null ? View.VISIBLE : View.GONE);
        reFont.setVisibility(detailsView == null ? View.INVISIBLE : View.VISIBLE);
        opacitySeekBar.setEnabled(detailsView != null);
        calloutContainer.invalidate();
    }
}
