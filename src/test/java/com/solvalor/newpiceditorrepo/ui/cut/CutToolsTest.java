/*
 * All tests share one setup: a blue photo with a red square subject, opened under request 208 so
 * the motion fragment is shown, with the subject lassoed. Tapping the eraser button makes the
 * editor start CutActivity for a result on the lassoed piece. The cut screen loads its source from
 * the "temp" file in the files directory, and on save it writes the edited piece back there. The
 * tests check an eraser stroke on the piece, the EXIF rotation applied when that file is loaded,
 * and the fading copies that applying motion adds once the cut screen returns.
 */
package com.solvalor.newpiceditorrepo.ui.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.View;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import host.Editors;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import ui.motion.MotionEraserFragment;

/** Motion (request 208) and the cut screen it opens for its piece. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutToolsTest {
    private EditActivity editor;
    private MotionEraserFragment motion;
    /**
     * Set by the eraser tap; the apply test needs it to pass the cut screen's result back to the
     * editor.
     */
    private ShadowActivity.IntentForResult request;

    /** A blue photo with a red square subject at 200..400 x 50..250; motion open on it, the subject lassoed. */
    @Before
    public void setUp() throws Exception {
        Editors.prepare();
        File file = Editors.picture("subject.png", 600, 300, Color.BLUE, new Rect(200, 50, 400, 250), Color.RED);
        editor = Editors.open(file, 0, 208);
        motion = (MotionEraserFragment) editor.getSupportFragmentManager().findFragmentByTag("motionFragment");
        // The closed lasso runs 210..390 by 60..240 in photo pixels, mapped through the draw
        // view's matrix, so the piece is 180 x 180 and lies inside the red square.
        Editors.drag(motion.drawView, motion.drawView.matrix, 210, 60, 390, 60, 390, 240, 210, 240, 210, 60);
    }

    /** The eraser button opens the cut screen on the lassoed piece, as motion asks for it. */
    private CutActivity openCut() {
        motion.rootView.findViewById(R.id.btnEraser).performClick();
        // Must follow the click: the started intent exists only once the eraser tap has asked for
        // the cut screen.
        request = shadowOf(editor).getNextStartedActivityForResult();
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return cut;
    }

    @Test
    public void eraserStrokeMakesThePieceTransparentAlongIt() throws Exception {
        CutActivity cut = openCut();
        // the piece is the lassoed 180 x 180 square; a stroke across it at y 30 of the piece
        Editors.drag(cut.cropView, cut.cropView.sticker.getCanvasMatrix(), 20, 30, 90, 30, 160, 30);
        assertTrue(cut.undoButton.isEnabled());
        cut.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        Bitmap piece = BitmapFactory.decodeFile(new File(cut.getFilesDir(), "temp").getAbsolutePath());
        // Piece point (90,30) lies on the stroke and is cleared. Point (90,150) is 120 px below it
        // and stays red, since it maps to photo (300,210) inside the subject.
        assertEquals(0, Color.alpha(piece.getPixel(90, 30)));
        assertEquals(Color.RED, piece.getPixel(90, 150));
    }

    @Test
    public void aTurnedPieceInTempOpensTurnedAsItsExifSays() throws Exception {
        motion.rootView.findViewById(R.id.btnEraser).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        // the piece in "temp" is a 180 x 120 JPEG whose EXIF says "rotate 90"
        File temp = new File(editor.getFilesDir(), "temp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            Bitmap.createBitmap(180, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(temp.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, request.intent).setup().get();
        // The 90 degree orientation swaps the sides, so 180 x 120 loads as 120 x 180.
        assertEquals(120, cut.sourceBitmap.getWidth());
        assertEquals(180, cut.sourceBitmap.getHeight());
    }

    @Test
    public void applyAddsFadingCopiesBesideTheSubject() throws Exception {
        CutActivity cut = openCut();
        cut.findViewById(R.id.btnSave).performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        assertEquals(View.VISIBLE, motion.footerLayout.getVisibility());

        motion.rootView.findViewById(R.id.button_apply_action).performClick();
        Bitmap result = editor.currentBitmap;
        assertEquals(600, result.getWidth());
        // A faded copy left of the subject blends red with blue, so only a lower bound on red is
        // checked. The subject itself at x 300 stays pure red, and x 50 and x 500 stay blue.
        assertTrue(Color.red(result.getPixel(150, 150)) > 60);
        assertEquals(Color.RED, result.getPixel(300, 150));
        assertEquals(Color.BLUE, result.getPixel(50, 150));
        assertEquals(Color.BLUE, result.getPixel(500, 150));
    }
}
