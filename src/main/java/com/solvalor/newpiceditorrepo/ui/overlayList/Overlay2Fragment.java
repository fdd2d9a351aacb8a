package com.solvalor.newpiceditorrepo.ui.overlayList;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.solvalor.newpiceditorrepo.ui.tool.SliderToolFragment;
import com.solvalor.newpiceditorrepo.ui.tool.ToolBitmaps;

import beauty.shop.starlight.photo.editor.R;

/**
 * Lays a warm light-leak gradient over the image in screen mode. The slider sets its strength.
 */
public class Overlay2Fragment extends SliderToolFragment {

    @Override
    public int getTitleId() {
        return R.string.overlay_list_lable;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        Bitmap result = ToolBitmaps.copy(input);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, input.getWidth(), input.getHeight(),
                0xFFFF8A00, 0xFF8E24AA, Shader.TileMode.CLAMP));
        paint.setAlpha(progress * 255 / 100);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        new Canvas(result).drawRect(0, 0, input.getWidth(), input.getHeight(), paint);
        return result;
    }
}
