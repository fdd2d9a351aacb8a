/*
 * render maps the slider's progress to an equal offset on the red, green and blue channels:
 * progress 50 gives 0, 75 gives +50 and 0 gives -100, while alpha is left as it is.
 */
package com.solvalor.newpiceditorrepo.ui.adjust;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.Bundle;

import com.solvalor.newpiceditorrepo.ui.tool.SliderToolFragment;
import com.solvalor.newpiceditorrepo.ui.tool.ToolBitmaps;

import beauty.shop.starlight.photo.editor.R;

/**
 * Adjusts the brightness: the middle of the slider leaves the image as it is.
 */
public class AdjustFragment extends SliderToolFragment {

    /**
     * param1 and param2 are stored in the arguments under those keys; this class does not read
     * them back.
     */
    public static AdjustFragment newInstance(String param1, String param2) {
        AdjustFragment fragment = new AdjustFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
    }

    @Override
    public int getTitleId() {
        return R.string.adjust;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        // -100..+100 added to each colour channel
        float offset = (progress - 50) * 2f;
        // The fifth column of a row is added to that channel, and results are clamped to 0..255.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
        return ToolBitmaps.filter(input, matrix);
    }
}
