/*
 * Maps the image's four corners onto a trapezoid with setPolyToPoly and draws it into a new
 * transparent bitmap of the same size. Slider values above 50 pull in the top corners; values
 * below 50 pull in the bottom ones.
 */
package com.solvalor.newpiceditorrepo.ui.perspective;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.solvalor.newpiceditorrepo.ui.tool.SliderToolFragment;

import beauty.shop.starlight.photo.editor.R;

/**
 * Vertical perspective: above the middle of the slider the top edge narrows, below it the bottom
 * edge narrows.
 */
public class PerspectiveFragment extends SliderToolFragment {

    @Override
    public int getTitleId() {
        return R.string.perspective;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        float w = input.getWidth();
        float h = input.getHeight();
        // Signed inset, traced for w = 400: progress 100 gives 0.5 * 200 = 100, so the top edge
        // runs from 100 to 300. Progress 0 gives -100, a bottom inset of 100. Progress 50 gives 0,
        // which leaves the image unchanged.
        float k = (progress - 50) / 100f * w / 2f;
        float topInset = Math.max(k, 0);
        float bottomInset = Math.max(-k, 0);
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(new float[]{0, 0, w, 0, w, h, 0, h}, 0,
                new float[]{topInset, 0, w - topInset, 0, w - bottomInset, h, bottomInset, h}, 0, 4);
        Bitmap result = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(input, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
