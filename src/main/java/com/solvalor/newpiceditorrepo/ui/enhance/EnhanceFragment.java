/*
 * Builds a colour matrix from the slider that raises saturation and then contrast around mid grey,
 * and filters the working bitmap through it; at progress 0 both factors are 1, so the image comes
 * back unchanged.
 */
package com.solvalor.newpiceditorrepo.ui.enhance;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import com.solvalor.newpiceditorrepo.ui.tool.SliderToolFragment;
import com.solvalor.newpiceditorrepo.ui.tool.ToolBitmaps;

import beauty.shop.starlight.photo.editor.R;

/**
 * Enhances the working copy: more saturation and contrast as the slider goes up.
 */
public class EnhanceFragment extends SliderToolFragment {
    public Bitmap workingBitmap;

    @Override
    public Bitmap getInput() {
        return workingBitmap;
    }

    @Override
    public int getTitleId() {
        return R.string.enhance;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1f + progress / 100f);
        // contrast around mid grey
        float contrast = 1f + progress / 400f;
        // The shift keeps level 128 fixed while other levels spread away from it: at progress 100
        // contrast is 1.25 and shift is -32, so 64 maps to 48 and 192 to 208.
        float shift = 128f * (1f - contrast);
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0}));
        return ToolBitmaps.filter(input, matrix);
    }
}
