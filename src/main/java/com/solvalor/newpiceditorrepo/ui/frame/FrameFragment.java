/*
 * Returns a copy of the input with a white border of slider-set width drawn over its edges and a
 * thin dark-grey line along the border's inner edge.
 */
package com.solvalor.newpiceditorrepo.ui.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solvalor.newpiceditorrepo.ui.tool.SliderToolFragment;
import com.solvalor.newpiceditorrepo.ui.tool.ToolBitmaps;

import beauty.shop.starlight.photo.editor.R;

/**
 * Draws a white frame with a thin dark inner line around the image. The slider sets its width.
 */
public class FrameFragment extends SliderToolFragment {

    @Override
    public int getTitleId() {
        return R.string.frame;
    }

    @Override
    public int getDefaultProgress() {
        return 20;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        Bitmap result = ToolBitmaps.copy(input);
        // Width grows by a quarter percent of the shorter side per step: 800 by 600 at the default
        // 20 gives 600 * 20 / 400 = 30 px.
        float width = Math.min(input.getWidth(), input.getHeight()) * progress / 400f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The stroke straddles the bitmap edge, so half of it is clipped; doubling leaves exactly
        // width pixels visible, which is where the inner line is drawn.
        paint.setStrokeWidth(width * 2);
        Canvas canvas = new Canvas(result);
        // At progress 0 nothing is drawn and the plain copy comes back.
        if (width > 0) {
            canvas.drawRect(0, 0, input.getWidth(), input.getHeight(), paint);
            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(Math.max(1f, width / 8f));
            canvas.drawRect(width, width, input.getWidth() - width, input.getHeight() - width, paint);
        }
        return result;
    }
}
