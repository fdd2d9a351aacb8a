package com.solvalor.newpiceditorrepo.ui.beauty.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solvalor.newpiceditorrepo.ui.tool.ToolActivity;

import app.photo.editor.util.BitmapTask;

import beauty.shop.starlight.photo.editor.R;

/**
 * Slims the image named by the "path" extra: the middle half is narrowed while the sides keep
 * their width. The slider sets how much. The result is written to a private file whose name goes
 * back in the extra "Result_Image_URI"; the editor reads and deletes it.
 */
public class SlimBodyActivity extends ToolActivity {

    @Override
    public int getTitleId() {
        return R.string.beauty;
    }

    @Override
    public int getMax() {
        return 50;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        int w = input.getWidth();
        int h = input.getHeight();
        int side = w / 4;
        int middle = w - 2 * side;
        int slim = middle * (100 - progress) / 100;
        Bitmap result = Bitmap.createBitmap(2 * side + slim, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(input, new Rect(0, 0, side, h), new Rect(0, 0, side, h), paint);
        canvas.drawBitmap(input, new Rect(side, 0, side + middle, h), new Rect(side, 0, side + slim, h), paint);
        canvas.drawBitmap(input, new Rect(side + middle, 0, w, h), new Rect(side + slim, 0, result.getWidth(), h), paint);
        return result;
    }

    @Override
    public void onApply(Bitmap result) {
        String name = "slim_" + System.currentTimeMillis() + ".png";
        if (BitmapTask.writePrivate(this, result, name)) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("Result_Image_URI", name));
        }
        finish();
    }
}
