/*
 * A Robolectric test for the mask tool on a flat grey picture. It selects a mode, paints
 * horizontal strokes with the eraser and then the brush, presses Done and checks which rows of the
 * pushed bitmap carry a red tint. Strokes are written in bitmap rows and mapped through the
 * MaskView's matrix into view touches.
 */
package com.solvalor.newpiceditorrepo.ui.mask;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import host.Editors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskToolTest {

    /** A stroke across the picture at bitmap row y, dispatched on the mask view. */
    private static void stroke(MaskFragment.MaskView view, float y) {
        // Points run from x=20 to x=180 on bitmap row y and are mapped to view coordinates; DOWN
        // is sent at the first point, and MOVE and UP at the second.
        float[] points = {20, y, 180, y};
        view.matrix.mapPoints(points);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            int p = i == 0 ? 0 : 2;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], points[p], points[p + 1], 0));
        }
    }

    /**
     * On the grey picture red and green start equal, so a red surplus over 50 marks a tinted
     * pixel.
     */
    private static boolean tinted(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        return Color.red(pixel) - Color.green(pixel) > 50;
    }

    @Test
    public void eraserShowsThePhotoAndTheBrushBringsTheTintBack() throws Exception {
        Editors.prepare();
        // A 200x200 picture filled with 0xFF808080, so untinted pixels read 0x80 in every channel.
        EditActivity activity = Editors.open(Editors.picture("grey.png", 200, 200, 0xFF808080), 0, 224);
        MaskFragment mask = (MaskFragment) activity.getSupportFragmentManager().findFragmentByTag("maskFragment");
        // The mode list's second child is clicked before any stroke.
        mask.modeValueModel.getChildAt(1).performClick();
        MaskFragment.MaskView view = (MaskFragment.MaskView) mask.maskView;
        activity.findViewById(R.id.btnMaskEraser).performClick();
        // The eraser clears rows 30 and 150, and the brush then repaints row 150 only.
        stroke(view, 30);
        stroke(view, 150);
        activity.findViewById(R.id.btnMaskBrush).performClick();
        stroke(view, 150);
        activity.findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap pushed = activity.currentBitmap;
        int pixel = pushed.getPixel(100, 30);
        // Row 30, erased and never repainted, is back to the grey photo: red equals green and red
        // is 0x80, each within 10.
        assertTrue(Math.abs(Color.red(pixel) - Color.green(pixel)) < 10 && Math.abs(Color.red(pixel) - 0x80) < 10);
        assertTrue(tinted(pushed, 100, 150));
        // Row 90 was never stroked and is still tinted, so the tint covers the whole picture
        // before any stroke.
        assertTrue(tinted(pushed, 100, 90));
    }
}
