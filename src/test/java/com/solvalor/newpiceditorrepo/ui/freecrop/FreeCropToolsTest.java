/*
 * Robolectric tests for two tools that share the free crop screen. The lasso is traced with
 * Editors.drag in bitmap coordinates and Next is pressed; free crop then replaces currentBitmap
 * with the traced region, and dispersion opens its own fragment on the region. The photo is blue
 * with a red 200x200 square, so any non-blue pixel outside the square shows subject pixels moved
 * there. Each test opens a new editor from the same file, and the dispersion test loops over two
 * stretch values with a fresh editor each time.
 */
package com.solvalor.newpiceditorrepo.ui.freecrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.SeekBar;

import app.ui.dispersion.DispersionFragment;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import host.Editors;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Free crop (request 105) and dispersion (request 203), both traced on the free crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeCropToolsTest {
    private File photo;

    /** A blue photo with a red square subject at 200..400 x 50..250. */
    @Before
    public void setUp() throws Exception {
        Editors.prepare();
        photo = Editors.picture("subject.png", 600, 300, Color.BLUE, new Rect(200, 50, 400, 250), Color.RED);
    }

    /** A lasso traced through the points on the editor's free crop screen and Next pressed. */
    private void traceAndNext(EditActivity editor, float... lasso) {
        // The drag is converted through the drawView's matrix, so the lasso points are given in
        // photo pixels.
        FreeCropFragment crop = (FreeCropFragment) editor.getSupportFragmentManager().findFragmentByTag("freeCropFragment");
        Editors.drag(crop.drawView, crop.drawView.matrix, lasso);
        crop.btnNext.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextRefusesAStraightStrokeAndReturnsTheTracedRegionTransparentOutside() {
        EditActivity editor = Editors.open(photo, 0, 105);
        Bitmap before = editor.currentBitmap;
        // a straight stroke encloses nothing: Next keeps the screen and the photo
        traceAndNext(editor, 200, 50, 300, 50, 400, 50);
        // The same Bitmap instance stays current, showing that Next pushed nothing for a lasso
        // that encloses no area.
        assertSame(before, editor.currentBitmap);
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("freeCropFragment"));
        // the lasso goes on from its end and closes round the triangle
        traceAndNext(editor, 400, 50, 300, 250, 200, 50);
        Bitmap result = editor.currentBitmap;
        // The second stroke spans x 200..400 and y 50..250, so the cut is about 200x200; the delta
        // of 3 allows for edge rounding.
        assertEquals(200, result.getWidth(), 3);
        assertEquals(200, result.getHeight(), 3);
        // Result (100,20) is photo (300,70), inside the triangle just below its top side, and so
        // keeps the subject's red.
        assertEquals(Color.RED, result.getPixel(100, 20));
        // Result (10,190) and (190,190) are photo (210,240) and (390,240), the bottom corners
        // outside the triangle whose tip is at (300,250), so they are transparent.
        assertEquals(0, Color.alpha(result.getPixel(10, 190)));
        assertEquals(0, Color.alpha(result.getPixel(190, 190)));
        assertEquals(null, editor.getSupportFragmentManager().findFragmentByTag("freeCropFragment"));
    }

    @Test
    public void dispersionMovesTheSubjectAtAStretchAndLeavesThePhotoAtZero() {
        // Stretch 25 is checked first and then 0, each on a newly opened editor, so the runs do
        // not share state.
        for (int stretch : new int[]{25, 0}) {
            EditActivity editor = Editors.open(photo, 0, 203);
            // The lasso is a closed square just inside the red subject, from 210,60 to 390,240 and
            // back to its start.
            traceAndNext(editor, 210, 60, 390, 60, 390, 240, 210, 240, 210, 60);
            Bitmap before = editor.currentBitmap;
            DispersionFragment dispersion = (DispersionFragment) editor.getSupportFragmentManager().findFragmentByTag("dispersionFragment");
            SeekBar seekBar = dispersion.seekBar;
            // The dispersion bar starts at 25, so the first run applies the default value.
            assertEquals(25, seekBar.getProgress());
            SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
            // The progress change is wrapped in start and stop tracking calls, as in a user drag.
            listener.onStartTrackingTouch(seekBar);
            seekBar.setProgress(stretch);
            listener.onStopTrackingTouch(seekBar);
            dispersion.rootView.findViewById(R.id.button_apply_action).performClick();

            Bitmap result = editor.currentBitmap;
            // At stretch 0 apply leaves the bitmap unchanged; at 25 it differs.
            assertEquals(stretch == 0, result.sameAs(before));
            boolean moved = false;
            // The scan covers x 405..499 on every fourth row from 60 to 236: blue photo just right
            // of the subject's edge at 400, where only moved subject pixels can appear.
            for (int x = 405; x < 500; x++) {
                for (int y = 60; y < 240; y += 4) moved |= result.getPixel(x, y) != Color.BLUE;
            }
            assertEquals(stretch > 0, moved);
        }
    }
}
