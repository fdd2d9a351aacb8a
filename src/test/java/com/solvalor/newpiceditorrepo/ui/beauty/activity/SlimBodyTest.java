/*
 * Builds a 600 x 300 blue photo with a red body at x 100..200 and a green mark at x 300..320,
 * opens it in the editor with request 217, and runs the SlimBodyActivity that the editor starts
 * for a result. A drag across the body in the preview picks the part, and the slider at 50 narrows
 * it. A fresh touch resets the slider to 0 and shows the full photo again, and Done hands the
 * result back to the editor through receiveResult. The expected picture is about 50 px narrower,
 * with everything right of the body shifted left by that amount.
 */
package com.solvalor.newpiceditorrepo.ui.beauty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.tool.ToolActivity;

import host.Editors;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Slim body (request 217): a drag chooses the part, the slider narrows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlimBodyTest {

    @Test
    public void sliderNarrowsTheDraggedPartAndKeepsTheRest() throws Exception {
        Editors.prepare();
        // a red body at 100..200 and a green mark at 300..320 on blue
        Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        // The save and restore stop the first clip from intersecting the second; the two ranges
        // don't overlap, so without them the green mark would be clipped away entirely.
        canvas.save();
        canvas.clipRect(100, 0, 200, 300);
        canvas.drawColor(Color.RED);
        canvas.restore();
        canvas.clipRect(300, 0, 320, 300);
        canvas.drawColor(Color.GREEN);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "body.png");
        Editors.write(bitmap, photo);
        EditActivity editor = Editors.open(photo, 0, 217);
        Editors.settle();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        SlimBodyActivity slim = Robolectric.buildActivity(SlimBodyActivity.class, request.intent).setup().get();
        // Runs the posted main-thread work so the tool's fragment is attached before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        ToolActivity.Panel panel = (ToolActivity.Panel) slim.getSupportFragmentManager().findFragmentById(R.id.toolContainer);

        float[] p = {100, 150, 150, 150, 200, 150};
        // A copy, so the padding offset added next leaves the view's own image matrix unchanged.
        // The image matrix maps photo pixels into the padded content area, and the translation
        // turns that into the view coordinates that touch events use. The three points are the
        // drag's start, middle and end, at the body's left edge, centre and right edge.
        Matrix toView = new Matrix(panel.imvPreview.getImageMatrix());
        toView.postTranslate(panel.imvPreview.getPaddingLeft(), panel.imvPreview.getPaddingTop());
        toView.mapPoints(p);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), actions[i], p[2 * i], p[2 * i + 1], 0);
            panel.imvPreview.dispatchTouchEvent(event);
            event.recycle();
        }
        panel.sbValue.setProgress(50);
        // a touch on the slimmed preview first brings back the photo, keeping the part
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, p[0], p[1], 0);
        // The down is not consumed, and the slider and result bitmap are back to the unslimmed 600
        // px state. The part chosen by the drag is kept for the second setProgress.
        assertFalse(panel.imvPreview.dispatchTouchEvent(down));
        assertEquals(0, panel.sbValue.getProgress());
        assertEquals(600, panel.resultBitmap.getWidth());
        panel.sbValue.setProgress(50);
        panel.btnDone.performClick();
        // Delivers the slim screen's result code and intent to the editor as its activity result,
        // which sets currentBitmap.
        shadowOf(editor).receiveResult(request.intent, shadowOf(slim).getResultCode(), shadowOf(slim).getResultIntent());

        Bitmap result = editor.currentBitmap;
        // Allows 2 px for rounding. With the body narrowed from 100 to about 50 px, red ends near
        // x 150, so x 125 is red and x 160 is blue; the green mark moves from 300..320 to about
        // 250..270, hence green at x 260.
        assertEquals(550, result.getWidth(), 2);
        assertEquals(Color.BLUE, result.getPixel(50, 150));
        assertEquals(Color.RED, result.getPixel(125, 150));
        assertEquals(Color.BLUE, result.getPixel(160, 150));
        assertEquals(Color.GREEN, result.getPixel(260, 150));
        assertEquals(Color.BLUE, result.getPixel(540, 150));
    }
}
