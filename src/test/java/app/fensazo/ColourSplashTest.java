/*
 * Robolectric tests of the editor's colour splash panel, drawn with native graphics. One test
 * opens a blue picture with a red square, drags a stroke over the square and saves. It then checks
 * that the stroke kept its red and that the other checked pixels turned grey. The other test opens
 * the panel in its sticker eraser mode and checks that it shows, with one tab and no draw view.
 */
package app.fensazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import host.Editors;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Colour splash (request 215): the photo turns grey and a stroke brings its colours back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColourSplashTest {

    @Test
    public void strokeKeepsColourAndTheRestTurnsGrey() throws Exception {
        Editors.prepare();
        // The picture is 600x300 with a red square from (200,50) to (400,250). At 600x300 the
        // stroke's row at 30% height is y 90 and its 40–60% width is x 240..360, both inside the
        // square.
        File photo = Editors.picture("subject.png", 600, 300, Color.BLUE, new Rect(200, 50, 400, 250), Color.RED);
        EditActivity editor = Editors.open(photo, 0, 215);
        MaskView view = editor.colorSplashFragment.drawView;

        // the screen shows the photo at the screen's width; a stroke across the subject's top
        float w = view.revealBitmap.getWidth(), h = view.revealBitmap.getHeight();
        // Three points in bitmap coordinates. mapPoints turns them into screen coordinates, so the
        // touches land where the view draws those pixels.
        float[] p = {w * 0.4f, h * 0.3f, w / 2, h * 0.3f, w * 0.6f, h * 0.3f};
        view.viewMatrix.mapPoints(p);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Down, move and up at the three mapped points form one stroke.
            MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), actions[i], p[2 * i], p[2 * i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        editor.colorSplashFragment.rootView.findViewById(R.id.btnSave).performClick();

        Bitmap result = editor.currentBitmap;
        assertEquals((int) w, result.getWidth());
        // The stroked pixel must keep the square's red: red above 200 and green below 60.
        int stroke = result.getPixel((int) (w / 2), (int) (h * 0.3f));
        assertTrue(Color.red(stroke) > 200 && Color.green(stroke) < 60);
        // These two pixels must be grey, with equal channels. The first is inside the square but
        // off the stroke (x 300, y 225 at 600x300). The second is on the blue background near the
        // left edge.
        for (int color : new int[]{result.getPixel((int) (w / 2), (int) (h * 0.75f)), result.getPixel(10, (int) (h / 2))}) {
            assertEquals(Color.red(color), Color.green(color));
            assertEquals(Color.green(color), Color.blue(color));
        }
    }

    @Test
    public void theStickerEraserModeOpensWithoutADrawView() throws Exception {
        Editors.prepare();
        EditActivity editor = Editors.open(Editors.picture("sticker.png", 300, 200, Color.RED), 0, 101);
        // as the editor opens the colour splash, in the mode that makes no draw view
        FensaZoFragment eraser = new FensaZoFragment();
        Bundle args = new Bundle();
        args.putString("mode", "eraser_sticker");
        eraser.setArguments(args);
        eraser.sourceBitmap = editor.currentBitmap;
        editor.showFragment(eraser, "eraserSticker");
        shadowOf(Looper.getMainLooper()).idle();
        // The panel must be visible even without a draw view, and this mode leaves a single tab.
        assertTrue(eraser.getView().isShown());
        assertNull(eraser.drawView);
        assertEquals(1, eraser.tabLayout.getTabCount());
    }
}
