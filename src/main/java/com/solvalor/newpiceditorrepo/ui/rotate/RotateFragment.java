package com.solvalor.newpiceditorrepo.ui.rotate;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.solvalor.newpiceditorrepo.ui.tool.SliderToolFragment;

import beauty.shop.starlight.photo.editor.R;

/**
 * Rotates the image by the slider angle in degrees; the result grows to hold the turned image.
 */
public class RotateFragment extends SliderToolFragment {

    @Override
    public int getTitleId() {
        return R.string.rotate;
    }

    @Override
    public int getMax() {
        return 360;
    }

    @Override
    public int getDefaultProgress() {
        return 0;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        Matrix matrix = new Matrix();
        // The angle is in degrees, 0–360. Positive angles turn clockwise on screen.
        matrix.setRotate(progress);
        // createBitmap enlarges the result to the turned bounds; a 100×50 image at 90 gives
        // 50×100. The uncovered corners stay transparent, and filter=true smooths the resampling.
        return Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
    }
}
