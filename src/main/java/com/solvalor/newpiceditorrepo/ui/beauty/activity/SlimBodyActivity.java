package com.solvalor.newpiceditorrepo.ui.beauty.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.solvalor.newpiceditorrepo.ui.tool.ToolActivity;

import app.photo.editor.util.BitmapTask;

import beauty.shop.starlight.photo.editor.R;

/**
 * Slims the image named by the "path" extra: the columns that a drag across the photo chooses (the
 * middle half until then) are narrowed while the sides keep their width. The slider sets how much.
 * The result is written to a private file whose name goes back in the extra "Result_Image_URI";
 * the editor reads and deletes it.
 */
public class SlimBodyActivity extends ToolActivity {
    /** The dragged part, in bitmap columns; none yet while partStart is negative. */
    public float partStart = -1, partEnd;

    @Override
    public int getTitleId() {
        return R.string.beauty;
    }

    @Override
    public int getMax() {
        // At most half of the chosen columns are removed.
        return 50;
    }

    @Override
    public int getHintId() {
        return R.string.tool_slim_hint;
    }

    @Override
    public boolean onImageTouch(Panel panel, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN && panel.sbValue.getProgress() > 0) {
            // a slimmed preview does not show the photo's columns: it goes back to the photo first
            panel.sbValue.setProgress(0);
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            partStart = x;
        }
        // Move and up events stretch the part from where the drag began.
        partEnd = x;
        panel.refresh();
        return true;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        int w = input.getWidth();
        int h = input.getHeight();
        // Clamped to the bitmap and ordered, so a right-to-left drag or one past the edges still
        // gives 0 <= side <= end <= w.
        int side = partStart < 0 ? w / 4 : Math.max(0, Math.min(w, Math.round(Math.min(partStart, partEnd))));
        int end = partStart < 0 ? w - side : Math.max(0, Math.min(w, Math.round(Math.max(partStart, partEnd))));
        int middle = end - side;
        // Width kept for the middle. For example, w 400 with no drag gives side 100, end 300,
        // middle 200; progress 50 keeps 100, so the result is 300 wide.
        int slim = middle * (100 - progress) / 100;
        Bitmap result = Bitmap.createBitmap(w - middle + slim, h, Bitmap.Config.ARGB_8888);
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
        // If the write fails no result is set, and the caller sees a cancel.
        if (BitmapTask.writePrivate(this, result, name)) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("Result_Image_URI", name));
        }
        finish();
    }
}
