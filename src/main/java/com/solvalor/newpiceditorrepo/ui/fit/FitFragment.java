package com.solvalor.newpiceditorrepo.ui.fit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solvalor.newpiceditorrepo.ui.tool.SliderToolFragment;
import com.solvalor.newpiceditorrepo.ui.tool.ToolBitmaps;

import beauty.shop.starlight.photo.editor.R;

/**
 * Fits the whole image into a square on a blurred, enlarged copy of itself. The slider sets the
 * margin around the image.
 */
public class FitFragment extends SliderToolFragment {

    @Override
    public int getTitleId() {
        return R.string.fit;
    }

    @Override
    public int getMax() {
        return 40;
    }

    @Override
    public int getDefaultProgress() {
        return 10;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        int w = input.getWidth();
        int h = input.getHeight();
        int side = Math.max(w, h);
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // background: the blurred image scaled to fill the square
        float fill = (float) side / Math.min(w, h);
        float bw = w * fill, bh = h * fill;
        // The blurred background is drawn first so the sharp image lands on top of it.
        canvas.drawBitmap(ToolBitmaps.blur(input, 12), null,
                new RectF((side - bw) / 2f, (side - bh) / 2f, (side + bw) / 2f, (side + bh) / 2f), paint);
        // Progress is the margin in percent. The default 10 draws the image at 90%, and max 40
        // keeps it at no less than 60%.
        float scale = 1f - progress / 100f;
        float fw = w * scale, fh = h * scale;
        canvas.drawBitmap(input, null, new RectF((side - fw) / 2f, (side - fh) / 2f, (side + fw) / 2f, (side + fh) / 2f), paint);
        return result;
    }
}
