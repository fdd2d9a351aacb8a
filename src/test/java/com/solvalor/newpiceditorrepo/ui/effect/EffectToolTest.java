/*
 * Robolectric tests that drive the editor's blur effect screen and its filter preview through real
 * clicks, seek-bar listener calls and touch events, then read pixels from the live preview or from
 * activity.currentBitmap. setUp builds the split picture, opens the editor and finds the effect
 * fragment, and every test except the filter one starts by clicking btnBlur. The click and tapItem
 * helpers idle the main looper after each click so that posted work lands before the asserts. The
 * black half ends at x=100, so a red of 0 or 255 shows which half a pixel came from, and anything
 * between shows blur mixing the halves.
 */
package com.solvalor.newpiceditorrepo.ui.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.fensazo.FensaZoFragment;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import host.Editors;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectToolTest {
    private EditActivity activity;
    /**
     * Found by the "effectFragment" tag; its effectView holds the live preview bitmap and the
     * modeView value that the style list sets.
     */
    private EffectFragment effect;

    /** The editor as the home's second banner opens it (2041): a 200x200 picture, black left, white right. */
    @Before
    public void setUp() throws Exception {
        Editors.prepare();
        // A white 200x200 base with the rectangle 0..100 x 0..200 painted black, so the edge
        // between the halves lies at x=100.
        File picture = Editors.picture("halves.png", 200, 200, Color.WHITE, new Rect(0, 0, 100, 200), Color.BLACK);
        activity = Editors.open(picture, 0, 2041);
        effect = (EffectFragment) activity.getSupportFragmentManager().findFragmentByTag("effectFragment");
    }

    /**
     * The click handler may post its work, so the main looper is idled before the caller reads any
     * state.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drag on the bar, through the listener the fragment registered. */
    private void drag(int id, int progress) {
        // setProgress alone reports fromUser false, so the registered listener is then called by
        // hand with true, as a real drag would. No idle follows, so only work done inside the
        // listener is visible.
        SeekBar bar = activity.findViewById(id);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    private void tapItem(int listId, int position) {
        // Scrolling first lets the item be laid out; without it findViewHolderForAdapterPosition
        // can return null for an off-screen position.
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The picture holds only black, white and greys between them, so the red channel alone
     * measures the mix.
     */
    private static int red(Bitmap bitmap, int x, int y) {
        return Color.red(bitmap.getPixel(x, y));
    }

    @Test
    public void blurApplyKeepsTheFocusAndBlursOutsideBySoftness() {
        click(R.id.btnBlur);
        drag(R.id.sbBlurFocal, 0);
        // softness 0: the least blur, 3 px from the edge stays black
        assertEquals(0, red(effect.effectView.getBitmap(), 97, 5));
        // With full softness applied, the centre row stays sharp on both sides of the edge (99 and
        // 101 at y=100). Near the top row, pixels 10 px from the edge mix: x=90 gets above 20 and
        // x=110 drops below 235.
        drag(R.id.sbBlurFocal, 100);
        click(R.id.btnDone);
        Bitmap pushed = activity.currentBitmap;
        assertEquals(0, red(pushed, 99, 100));
        assertEquals(255, red(pushed, 101, 100));
        assertTrue(red(pushed, 90, 5) > 20);
        assertTrue(red(pushed, 110, 5) < 235);
    }

    @Test
    public void styleTapSetsItsModeAndTheRadiusBar() {
        click(R.id.btnBlur);
        SeekBar radius = activity.findViewById(R.id.sbBlurRadius);
        // Style item 7 sets mode 3 and moves the radius bar to 42; item 0 sets mode 2 and radius
        // 14, so each style carries its own mode and radius.
        tapItem(R.id.rcvEffect, 7);
        assertEquals(3, effect.effectView.modeView);
        assertEquals(42, radius.getProgress());
        tapItem(R.id.rcvEffect, 0);
        assertEquals(2, effect.effectView.modeView);
        assertEquals(14, radius.getProgress());
        click(R.id.btnDone);
        // all blurred: no focus keeps the middle of the edge sharp
        assertTrue(red(activity.currentBitmap, 99, 100) > 20);
    }

    @Test
    public void translateBarDrivesThePreviewAndTheMotionAlongTheAngleBar() {
        click(R.id.btnBlur);
        tapItem(R.id.rcvEffect, 7);
        // The imvTranslate drawable's bitmap is taken before the bars move, so it can be compared
        // by content afterwards.
        ImageView preview = activity.findViewById(R.id.imvTranslate);
        Bitmap near = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // the angle bar turns the copies straight down (90 degrees); a longer motion keeps that direction
        drag(R.id.sbAngle, 25);
        ((SeekBar) activity.findViewById(R.id.sbTranslate)).setProgress(30);
        // sbTranslate is set with setProgress only, with no manual listener call, and that alone
        // replaces the preview bitmap.
        assertFalse(near.sameAs(((BitmapDrawable) preview.getDrawable()).getBitmap()));
        // so no copy of the black half lands right of its edge
        assertTrue(red(effect.effectView.getBitmap(), 110, 150) > 240);
        // Returning the angle bar to 0 before Done makes the motion run horizontally, so copies of
        // the black half shift right in the pushed bitmap.
        drag(R.id.sbAngle, 0);
        click(R.id.btnDone);
        // at angle 0, copies of the black half reach 60..120 px to the right
        assertTrue(red(activity.currentBitmap, 150, 5) < 200);
    }

    @Test
    public void blurEraserRevealsTheSharpPhoto() {
        click(R.id.btnBlur);
        click(R.id.btnErase);
        // The blur eraser is a FensaZoFragment found by the "blurFragment" tag, and its drawView
        // holds the working bitmap.
        FensaZoFragment eraser = (FensaZoFragment) activity.getSupportFragmentManager().findFragmentByTag("blurFragment");
        assertNotNull(eraser);
        View drawView = eraser.drawView;
        Bitmap start = eraser.drawView.getResultBitmap();
        // The eraser's bitmap can be a different size from the 200 px picture, so coordinates are
        // scaled; at 400 px wide, scale is 2 and x=95 becomes 190.
        float scale = start.getWidth() / 200f;
        // the blur eraser starts from the blurred result: grey near the edge, outside the focus
        assertTrue(red(start, (int) (95 * scale), (int) (5 * scale)) > 20);
        float[] points = {60 * scale, 5 * scale, 140 * scale, 5 * scale};
        // The stroke is written in bitmap coordinates and mapped through the view matrix into the
        // touch coordinates the view receives.
        eraser.drawView.viewMatrix.mapPoints(points);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // DOWN uses the first point (x=60) and MOVE and UP the second (x=140), giving one
            // stroke across the edge along y=5.
            int p = i == 0 ? 0 : 2;
            drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], points[p], points[p + 1], 0));
        }
        activity.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap pushed = activity.currentBitmap;
        assertEquals(start.getWidth(), pushed.getWidth());
        // After Save the pushed bitmap keeps the eraser's size, and on the erased row the photo is
        // sharp again: pure black at 95, pure white at 105.
        assertEquals(0, red(pushed, (int) (95 * scale), (int) (5 * scale)));
        assertEquals(255, red(pushed, (int) (105 * scale), (int) (5 * scale)));
    }

    @Test
    public void filterPreviewIsAspectFit() throws Exception {
        // No tool is opened: the filter preview is drawn straight into an ARGB bitmap the size of
        // the view.
        View gl = activity.findViewById(R.id.imageGLView);
        Bitmap shot = Bitmap.createBitmap(gl.getWidth(), gl.getHeight(), Bitmap.Config.ARGB_8888);
        gl.draw(new Canvas(shot));
        // a square picture in a wider view: the sides stay empty, the middle shows the black half
        assertTrue(gl.getWidth() > gl.getHeight());
        assertEquals(0, Color.alpha(shot.getPixel(1, gl.getHeight() / 2)));
        assertEquals(Color.BLACK, shot.getPixel(gl.getWidth() / 2 - 5, gl.getHeight() / 2));
    }
}
