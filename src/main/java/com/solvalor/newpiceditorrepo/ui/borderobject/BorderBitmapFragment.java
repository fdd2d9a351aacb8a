package com.solvalor.newpiceditorrepo.ui.borderobject;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.solvalor.newpiceditorrepo.ui.tool.SliderToolFragment;

import beauty.shop.starlight.photo.editor.R;

/**
 * Draws a white outline round the opaque part of borderBitmap (the image centred on a transparent
 * square by EditActivity.openBorderBitmap). The slider sets the outline width.
 */
public class BorderBitmapFragment extends SliderToolFragment {
    public Bitmap borderBitmap;

    @Override
    public Bitmap getInput() {
        return borderBitmap;
    }

    @Override
    public int getTitleId() {
        return R.string.border_bitmap;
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
        Bitmap result = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // An alpha-only copy; drawn with the white paint, it stamps the image's shape in white.
        Bitmap silhouette = input.extractAlpha();
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // the silhouette stamped round a circle of the outline width
        for (int step = 0; progress > 0 && step < 24; step++) {
            double angle = Math.PI * 2 * step / 24;
            canvas.drawBitmap(silhouette, (float) (Math.cos(angle) * progress), (float) (Math.sin(angle) * progress), paint);
        }
        // The image goes on top, so only the white that lies outside its shape stays visible.
        canvas.drawBitmap(input, 0, 0, null);
        return result;
    }
}
