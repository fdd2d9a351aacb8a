/*
 * Robolectric tests for the sticker tool. setUp opens the editor, switches to the "shapes" tab and
 * taps its first sticker, so each test starts with exactly one sticker view in the container. The
 * touch helper sends DOWN, MOVE and UP to the container and idles, and the tests then press Done
 * and compare activity.currentBitmap with the sticker's own bitmap or with the bitmap from before.
 */
package com.solvalor.newpiceditorrepo.ui.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import beauty.shop.starlight.photo.editor.R;

import com.google.android.material.tabs.TabLayout;
import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.sticker.sticker.StickerChildFragment;

import host.Editors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerToolTest {
    private EditActivity activity;
    /**
     * Found by the "stickerFragment" tag; currentSticker is the added sticker and imvSource shows
     * the photo through its image matrix.
     */
    private StickerFragment stickers;
    private ViewGroup container;

    /** The editor as the home's Sticker button opens it (102), with the first sticker of the "shapes" tab added. */
    @Before
    public void setUp() throws Exception {
        Editors.prepare();
        activity = Editors.open(Editors.picture("white.png", 300, 200, 0xFFFFFFFF), 0, 102);
        stickers = (StickerFragment) activity.getSupportFragmentManager().findFragmentByTag("stickerFragment");
        TabLayout tabs = activity.findViewById(R.id.tabSticker);
        // Tab 1 must be "shapes"; the tab is then clicked and its page is found among the child
        // fragments by its "assets" argument.
        assertEquals("shapes", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).view.performClick();
        idle();
        for (Fragment page : stickers.getChildFragmentManager().getFragments()) {
            if ("shapes".equals(page.getArguments().getString("assets"))) {
                ((StickerChildFragment) page).recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
        }
        idle();
        container = activity.findViewById(R.id.stickerContainer);
        assertEquals(1, container.getChildCount());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * All three events go to the container, not the sticker view, so the container's touch
     * handling decides what the gesture does.
     */
    private void touch(float[] from, float[] to) {
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, to[0], to[1], 0));
        idle();
    }

    @Test
    public void movedStickerLandsWhereItWasPlaced() {
        Bitmap sticker = stickers.currentSticker.getSavedStickerBitmap();
        float[] c = stickers.currentSticker.corners();
        // Averaging corner entries 0,1 and 4,5 gives the sticker's centre, so these are opposite
        // corners; the drag moves it 40 px right and 10 px down in view coordinates.
        float[] middle = {(c[0] + c[4]) / 2, (c[1] + c[5]) / 2};
        float[] moved = {middle[0] + 40, middle[1] + 10};
        touch(middle, moved);
        Matrix toBitmap = new Matrix();
        // Inverting the image matrix maps the dropped centre from view coordinates into photo
        // pixels, where the drawn sticker should land.
        stickers.imvSource.getImageMatrix().invert(toBitmap);
        toBitmap.mapPoints(moved);
        activity.findViewById(R.id.buttonDoneSticker).performClick();
        idle();
        int expected = sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
        // The sticker's centre pixel must appear at the mapped point, while the photo corner at
        // (2,2) stays white.
        assertEquals(expected, activity.currentBitmap.getPixel((int) moved[0], (int) moved[1]));
        assertEquals(0xFFFFFFFF, activity.currentBitmap.getPixel(2, 2));
    }

    @Test
    public void eraserAfterDeleteOpensNothing() {
        Bitmap before = activity.currentBitmap;
        float[] c = stickers.currentSticker.corners();
        // A tap with no movement on corner 0,1 removes the sticker, which leaves the container
        // empty.
        touch(new float[]{c[0], c[1]}, new float[]{c[0], c[1]});
        assertEquals(0, container.getChildCount());
        View eraser = activity.findViewById(R.id.btnEraserSticker);
        assertFalse(eraser.isEnabled());
        // performClick runs the click listener even on a disabled view, so this checks that the
        // handler itself opens no eraser.
        eraser.performClick();
        // the eraser stays closed, so its Apply is not shown
        assertNull(stickers.eraserSticker);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEraserControls).getVisibility());
        activity.findViewById(R.id.buttonDoneSticker).performClick();
        idle();
        // With no sticker left, Done keeps the same Bitmap instance as current.
        assertSame(before, activity.currentBitmap);
    }
}
