/*
 * Stacks the gesture-driven picture and the crop overlay so both fill this layout and therefore
 * share a size, which keeps their crop boxes aligned. The aspect ratio must be set on each of them
 * separately.
 */
package com.solvalor.newpiceditorrepo.ui.viewCustom.ucrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The editor's picture view: the picture (GestureCropImageView) with the crop frame
 * (OverlayView) drawn over it, both filling this view.
 */
public class UCropView extends FrameLayout {

    public final GestureCropImageView cropImageView;
    public final OverlayView overlayView;

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cropImageView = new GestureCropImageView(context);
        overlayView = new OverlayView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added last, the overlay draws on top; as a plain non-clickable View it does not consume
        // touches, so they reach the picture below.
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }
}
