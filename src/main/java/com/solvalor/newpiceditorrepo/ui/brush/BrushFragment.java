/*
 * onImageTouch records strokes and asks for a refresh. Each time render runs, it draws every
 * recorded stroke onto ToolBitmaps.copy(input) and ignores its progress argument. A stroke
 * therefore keeps the width the slider had when it began.
 */
package com.solvalor.newpiceditorrepo.ui.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.solvalor.newpiceditorrepo.ui.tool.SliderToolFragment;
import com.solvalor.newpiceditorrepo.ui.tool.ToolBitmaps;

import beauty.shop.starlight.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Paints soft white strokes on the image with a finger. The slider sets the width of the next
 * stroke.
 */
public class BrushFragment extends SliderToolFragment {
    /**
     * Parallel to widths: stroke i is drawn with width i.
     */
    public final List<Path> strokes = new ArrayList<>();
    public final List<Float> widths = new ArrayList<>();

    @Override
    public int getTitleId() {
        return R.string.brush;
    }

    @Override
    public int getDefaultProgress() {
        return 20;
    }

    @Override
    public boolean onImageTouch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            Path path = new Path();
            path.moveTo(x, y);
            strokes.add(path);
            // Floored at 1 so a slider at 0 still leaves a visible line.
            widths.add(Math.max(1f, sbValue.getProgress()));
        } else if (action == MotionEvent.ACTION_MOVE && !strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).lineTo(x, y);
        } else {
            // A move with no stroke yet, and any other action, draws nothing; only ACTION_UP is
            // still reported as handled.
            return action == MotionEvent.ACTION_UP;
        }
        refresh();
        return true;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        Bitmap result = ToolBitmaps.copy(input);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
        // An alpha of 200 of 255 lets the picture show through. A path is drawn once, so it does
        // not darken where it crosses itself, but separate strokes stack.
        paint.setAlpha(200);
        for (int i = 0; i < strokes.size(); i++) {
            paint.setStrokeWidth(widths.get(i));
            canvas.drawPath(strokes.get(i), paint);
        }
        return result;
    }
}
