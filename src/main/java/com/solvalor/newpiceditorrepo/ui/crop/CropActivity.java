package com.solvalor.newpiceditorrepo.ui.crop;

import android.graphics.Bitmap;

import com.solvalor.newpiceditorrepo.ui.tool.ToolActivity;

import beauty.shop.starlight.photo.editor.R;

/**
 * Crops the image named by the "path" extra round its centre. The slider sets how much is cut off
 * each side, in percent. The result goes back to the editor through the private file "temp".
 */
public class CropActivity extends ToolActivity {

    @Override
    public int getTitleId() {
        return R.string.crop;
    }

    @Override
    public int getMax() {
        return 45;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        int dx = input.getWidth() * progress / 100;
        int dy = input.getHeight() * progress / 100;
        return Bitmap.createBitmap(input, dx, dy, input.getWidth() - 2 * dx, input.getHeight() - 2 * dy);
    }
}
