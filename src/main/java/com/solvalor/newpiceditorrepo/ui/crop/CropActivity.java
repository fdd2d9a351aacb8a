package com.solvalor.newpiceditorrepo.ui.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

import com.solvalor.newpiceditorrepo.ui.tool.ToolActivity;
import com.solvalor.newpiceditorrepo.ui.tool.ToolBitmaps;

import beauty.shop.starlight.photo.editor.R;

/**
 * Crops the image named by the "path" extra. The slider sets how much is cut off each side, in
 * percent, and a drag on the picture moves the kept part, which stays inside the picture. The
 * preview shows the whole picture with the rest dimmed; Done hands the kept part back to the
 * editor through the private file "temp".
 */
public class CropActivity extends ToolActivity {
    /** The centre of the kept part in picture pixels (-1 until the first render) and the last touch. */
    public float centerX = -1, centerY, lastX, lastY;
    public final Rect kept = new Rect();

    @Override
    public int getTitleId() {
        return R.string.crop;
    }

    @Override
    public int getMax() {
        return 45;
    }

    @Override
    public int getHintId() {
        return R.string.tool_crop_hint;
    }

    @Override
    public boolean onImageTouch(Panel panel, int action, float x, float y) {
        // Only moves shift the centre, by the step since the last event; a down just records where
        // the drag starts.
        if (action == MotionEvent.ACTION_MOVE) {
            centerX += x - lastX;
            centerY += y - lastY;
            panel.refresh();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        // The slider percentage is cut from each side, with integer division. For example, 1000 px
        // at 45 keeps 1000 - 2 × 450 = 100 px; at 0 it keeps everything.
        int w = input.getWidth() - 2 * (input.getWidth() * progress / 100);
        int h = input.getHeight() - 2 * (input.getHeight() * progress / 100);
        // -1 marks a centre not yet set; the first render puts it in the middle.
        if (centerX < 0) {
            centerX = input.getWidth() / 2f;
            centerY = input.getHeight() / 2f;
        }
        // The centre is written back clamped, so the kept part stays inside the picture and
        // dragging past an edge builds up no overshoot.
        centerX = Math.max(w / 2f, Math.min(input.getWidth() - w / 2f, centerX));
        centerY = Math.max(h / 2f, Math.min(input.getHeight() - h / 2f, centerY));
        int left = Math.round(centerX - w / 2f);
        int top = Math.round(centerY - h / 2f);
        kept.set(left, top, left + w, top + h);
        Bitmap result = ToolBitmaps.copy(input);
        Canvas canvas = new Canvas(result);
        // The clip is saved and restored so that the frame, drawn after it, is not clipped away.
        canvas.save();
        canvas.clipRect(kept, Region.Op.DIFFERENCE);
        canvas.drawColor(0x8C000000);
        canvas.restore();
        Paint frame = new Paint();
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.WHITE);
        canvas.drawRect(kept, frame);
        return result;
    }

    /** The preview is the whole picture: the kept part of the source is what goes back. */
    @Override
    public void onApply(Bitmap result) {
        // Cut from sourceBitmap, so the dimming and frame are left out. It uses the rectangle from
        // the last render.
        super.onApply(Bitmap.createBitmap(sourceBitmap, kept.left, kept.top, kept.width(), kept.height()));
    }
}
