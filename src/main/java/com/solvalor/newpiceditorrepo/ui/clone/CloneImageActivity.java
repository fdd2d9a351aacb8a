package com.solvalor.newpiceditorrepo.ui.clone;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.solvalor.newpiceditorrepo.ui.tool.ToolActivity;
import com.solvalor.newpiceditorrepo.ui.tool.ToolBitmaps;

import beauty.shop.starlight.photo.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Clone stamp on the image named by the "path" extra: the first touch picks the source point,
 * and each stroke after it paints the picture from that offset. The slider sets the brush size.
 * The result goes back to the editor through the private file "temp".
 */
public class CloneImageActivity extends ToolActivity {
    public float[] sourcePoint;
    public final List<Path> strokes = new ArrayList<>();
    public final List<float[]> offsets = new ArrayList<>();
    public final List<Float> widths = new ArrayList<>();

    @Override
    public int getTitleId() {
        return R.string.clone;
    }

    @Override
    public int getDefaultProgress() {
        return 30;
    }

    @Override
    public boolean onImageTouch(Panel panel, int action, float x, float y) {
        // Until a source point exists, only a down event sets it; every other event is consumed
        // and nothing is drawn.
        if (sourcePoint == null) {
            if (action == MotionEvent.ACTION_DOWN) {
                sourcePoint = new float[]{x, y};
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            Path path = new Path();
            path.moveTo(x, y);
            // strokes, offsets and widths stay index-aligned: each down adds exactly one entry to
            // each list.
            strokes.add(path);
            // the source moves with the stroke, at the offset of its first point
            offsets.add(new float[]{sourcePoint[0] - x, sourcePoint[1] - y});
            // The brush width is the slider value, at least 2 px.
            widths.add(Math.max(2f, panel.sbValue.getProgress()));
        } else if (action == MotionEvent.ACTION_MOVE && !strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).lineTo(x, y);
        } else {
            // An up event is consumed without redrawing; other events, such as a cancel, are not
            // consumed.
            return action == MotionEvent.ACTION_UP;
        }
        panel.refresh();
        return true;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        Bitmap result = ToolBitmaps.copy(input);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < strokes.size(); i++) {
            // The shader reads the input, not the result, so a stroke clones the unedited picture
            // and never an earlier stroke. CLAMP repeats the edge pixels beyond the picture.
            BitmapShader shader = new BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // The pixel at p shows input at p + offset. For example, source (100, 50) and stroke
            // start (300, 200) give offset (-200, -150), so (300, 200) shows (100, 50).
            matrix.setTranslate(-offsets.get(i)[0], -offsets.get(i)[1]);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(widths.get(i));
            canvas.drawPath(strokes.get(i), paint);
        }
        return result;
    }

    @Override
    public int getHintId() {
        return R.string.tool_clone_hint;
    }
}
