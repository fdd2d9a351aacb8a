package com.solvalor.newpiceditorrepo.ui.tiltlshift;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.solvalor.newpiceditorrepo.ui.tool.SliderToolFragment;
import com.solvalor.newpiceditorrepo.ui.tool.ToolBitmaps;

import beauty.shop.starlight.photo.editor.R;

/**
 * Tilt shift: a sharp horizontal band across the middle, blurred above and below. The slider
 * sets the height of the band.
 */
public class TiltShiftFragment extends SliderToolFragment {

    @Override
    public int getTitleId() {
        return R.string.tilt_shift;
    }

    @Override
    public int getDefaultProgress() {
        return 30;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        // The blurred base layer. Each side is shrunk by 10 before being stretched back.
        Bitmap result = ToolBitmaps.blur(input, 10);
        Bitmap sharp = ToolBitmaps.copy(input);
        float h = input.getHeight();
        // Half the band height. For h = 1000 and progress 30: half = 150 and feather = 100, so top
        // = 250 and bottom = 750.
        float half = h * progress / 200f;
        float feather = h * 0.1f;
        float top = h / 2f - half - feather;
        float bottom = h / 2f + half + feather;
        // keep the sharp image only inside the band, fading out over the feather
        Paint mask = new Paint();
        mask.setShader(new LinearGradient(0, top, 0, bottom,
                new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                new float[]{0f, feather / (bottom - top), 1f - feather / (bottom - top), 1f}, Shader.TileMode.CLAMP));
        // DST_IN keeps the sharp pixels in proportion to the gradient's alpha and clears the rest.
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(sharp).drawRect(0, 0, input.getWidth(), h, mask);
        // Drawn over the blur, so the transparent parts show the blurred image.
        new Canvas(result).drawBitmap(sharp, 0, 0, null);
        return result;
    }
}
