/*
 * Drives the draw tool inside the editor on a 200 x 100 photo of one plain green, through the
 * DrawImageFragment that the editor shows for request 225. Strokes are given in photo pixels and
 * mapped to view coordinates by the draw view's canvas matrix. Clicks are followed by a 300 ms
 * idle so that delayed work runs, and Done pushes the drawn picture as the editor's current
 * bitmap. Since the photo is a single colour, any pixel that differs from it was changed by the
 * tool. The tests cover the brush, undo and redo, eraser size, the text part and its font list,
 * shapes, the brush colour dialog and back navigation.
 */
package com.solvalor.newpiceditorrepo.ui.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.draw.ui.TextDrawFragment;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import host.Editors;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawToolTest {
    /**
     * Every pixel of the photo has this colour, so a pixel counts as drawn on exactly when it
     * differs from it.
     */
    private static final int PHOTO = Color.rgb(0, 200, 0);
    private EditActivity editor;
    private DrawImageFragment draw;

    /** The editor as the home screen opens it with the draw tool's request. */
    @Before
    public void setUp() throws Exception {
        Editors.prepare();
        editor = Editors.open(Editors.picture("draw.png", 200, 100, PHOTO), 0, 225);
        draw = (DrawImageFragment) editor.getSupportFragmentManager().findFragmentByTag("drawImageFragment");
    }

    private static void idle() {
        // Advances the main looper clock by 300 ms and runs the tasks due by then, unlike a plain
        // idle, which runs only tasks already due.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The view gets the event directly, with down time and event time equal.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A finger from (x0,y0) to (x1,y1) on the photo, in the photo's pixels. */
    private void stroke(float x0, float y0, float x1, float y1) {
        float[] p = {x0, y0, x1, y1};
        // The canvas matrix turns photo pixels into the draw view's touch coordinates. The up
        // lands on the move point, so equal start and end points make a tap.
        draw.drawView.canvasMatrix.mapPoints(p);
        touch(draw.drawView, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(draw.drawView, MotionEvent.ACTION_MOVE, p[2], p[3]);
        touch(draw.drawView, MotionEvent.ACTION_UP, p[2], p[3]);
    }

    /** Done, and the bitmap it pushed (the session's save, 200 ms later, is left out). */
    private Bitmap done() {
        draw.btnDone.performClick();
        // Idles without advancing the clock, so work delayed by 200 ms does not run.
        shadowOf(Looper.getMainLooper()).idle();
        return editor.currentBitmap;
    }

    /** How many pixels of the pushed picture differ from the photo; each must lie inside the box. */
    private static int changedOnlyIn(Bitmap pushed, Rect box) {
        int changed = 0;
        for (int x = 0; x < pushed.getWidth(); x++) {
            for (int y = 0; y < pushed.getHeight(); y++) {
                // Only works because the photo is one colour. The coordinates in the message name
                // the first stray pixel found outside the box.
                if (pushed.getPixel(x, y) != PHOTO) {
                    changed++;
                    assertTrue(x + "," + y, box.contains(x, y));
                }
            }
        }
        return changed;
    }

    private static void assertPhoto(Bitmap bitmap, int x, int y, boolean photo) {
        assertEquals(x + "," + y, photo, bitmap.getPixel(x, y) == PHOTO);
    }

    @Test
    public void aBrushStrokeChangesThePushedPixelsAlongItsPathOnly() {
        stroke(20, 50, 180, 50);
        Bitmap pushed = done();
        assertEquals(200, pushed.getWidth());
        for (int x = 0; x < 200; x += 5) {
            // Near the stroke's ends, x 10..25 and 175..190 are skipped because their state
            // depends on the brush width. Inside the stroke (for example x 30 or 170) the pixel
            // must differ; outside it (x 5 or 195) it must match the photo. Rows 40 and 60 staying
            // unchanged means the brush reaches less than 10 px from its line.
            if (x < 10 || x > 25 && x < 175 || x > 190) assertPhoto(pushed, x, 50, x < 10 || x > 190);
            assertPhoto(pushed, x, 40, true);
            assertPhoto(pushed, x, 60, true);
        }
    }

    @Test
    public void undoRedoAndPreviewOfAStroke() {
        stroke(20, 50, 180, 50);
        // After undoing the only stroke, the undo mask shows and the picture is the plain photo
        // again. Redo brings the stroke back, which done() confirms at (100,50).
        click(draw.btnUndo);
        assertEquals(View.VISIBLE, draw.maskUndo.getVisibility());
        assertPhoto(draw.drawView.getResultBitmap(), 100, 50, true);
        click(draw.btnRedo);
        assertEquals(View.VISIBLE, draw.maskRedo.getVisibility());
        // Holding the preview button sets modePreview only until the finger lifts.
        touch(draw.btnPreview, MotionEvent.ACTION_DOWN, 1, 1);
        assertTrue(draw.drawView.modePreview);
        touch(draw.btnPreview, MotionEvent.ACTION_UP, 1, 1);
        assertFalse(draw.drawView.modePreview);
        assertPhoto(done(), 100, 50, false);
    }

    @Test
    public void theEraserTabKeepsItsSizeAndTheEraserClearsAlongItsPath() {
        stroke(20, 50, 180, 50);
        // Repeated taps on the eraser tab leave its size at 30, shown as "30 px".
        for (int i = 0; i < 3; i++) click(draw.llEraser);
        assertEquals(30, (int) draw.drawView.getSizeEraser());
        assertEquals("30 px", draw.tvAmount.getText().toString());
        // The vertical eraser stroke at x 100 clears the brush line there, while x 40 and x 160,
        // 60 px to either side, keep the brush colour.
        stroke(100, 0, 100, 100);
        Bitmap pushed = done();
        assertPhoto(pushed, 100, 50, true);
        assertPhoto(pushed, 40, 50, false);
        assertPhoto(pushed, 160, 50, false);
        // A drag to the bar's end gives the largest eraser
        touch(draw.sbSize, MotionEvent.ACTION_DOWN, draw.sbSize.getWidth(), 1);
        touch(draw.sbSize, MotionEvent.ACTION_UP, draw.sbSize.getWidth(), 1);
        assertEquals(128, (int) draw.drawView.getSizeEraser());
        assertEquals("128 px", draw.tvAmount.getText().toString());
    }

    private TextDrawFragment openTextPart() {
        click(draw.llText);
        return (TextDrawFragment) editor.getSupportFragmentManager().findFragmentByTag("textDrawFragment");
    }

    @Test
    public void theTextPartAsksForTextThenATapPlacesIt() {
        TextDrawFragment text = openTextPart();
        click(text.doneButton);
        // With the field empty, Done only shows the emty_toast message. Once text is entered, it
        // closes the part and puts the draw view in text mode.
        assertEquals(editor.getString(R.string.emty_toast), ShadowToast.getTextOfLatestToast());
        text.inputEditText.setText("Hi");
        click(text.doneButton);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("textDrawFragment"));
        assertTrue(draw.drawView.texting);
        // Start and end are the same, so this is the tap that places the text. Its pixels must lie
        // in a box around (100,50), about 30 px to each side and 20 px above and below.
        stroke(100, 50, 100, 50);
        Bitmap pushed = done();
        int changed = changedOnlyIn(pushed, new Rect(71, 31, 130, 70));
        assertTrue(changed > 20);
    }

    @Test
    public void theTextPartPreviewShowsTheOutline() {
        TextDrawFragment text = openTextPart();
        text.inputEditText.setText("Hi");
        // White fill (the picker's first colour), the black stroke at its widest
        click(text.backgroundImage);
        ok(ShadowDialog.getLatestDialog());
        // Progress 100 is the slider's end, which the label shows as 10 px.
        text.strokeWidthSeekBar.setProgress(100);
        assertEquals(" Stroke: 10 px", text.strokeWidthText.getText().toString());
        View field = text.inputEditText;
        Bitmap shot = Bitmap.createBitmap(field.getWidth(), field.getHeight(), Bitmap.Config.ARGB_8888);
        field.draw(new Canvas(shot));
        // The dark outline is all round the centred text
        int dark = 0;
        int left = shot.getWidth();
        int right = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                // Counts dark, nearly opaque pixels. The white fill has full red, so these belong
                // to the outline, and their horizontal extent must be centred in the field within
                // 4 px.
                if (Color.red(shot.getPixel(x, y)) < 64 && Color.alpha(shot.getPixel(x, y)) > 192) {
                    dark++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue("outline pixels: " + dark, dark > 100);
        assertEquals(shot.getWidth() / 2f, (left + right) / 2f, 4f);
    }

    @Test
    public void theTextPartFontNamesAreReadableAndPickTheFont() {
        TextDrawFragment text = openTextPart();
        View root = text.getView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The second row of the font list. Subtracting the root's window position from the row's
        // turns it into coordinates in the root snapshot. A spread of more than 128 in green
        // between its lightest and darkest pixels shows that the name stands out from its
        // background.
        TextView name = (TextView) text.fontRecycler.findViewHolderForAdapterPosition(1).itemView;
        int[] at = new int[2];
        int[] origin = new int[2];
        name.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        int lightest = 0;
        int darkest = 255;
        for (int x = 0; x < name.getWidth(); x++) {
            for (int y = 0; y < name.getHeight(); y++) {
                int green = Color.green(shot.getPixel(at[0] - origin[0] + x, at[1] - origin[1] + y));
                lightest = Math.max(lightest, green);
                darkest = Math.min(darkest, green);
            }
        }
        assertTrue(lightest + " / " + darkest, lightest - darkest > 128);
        name.performClick();
        assertEquals(1, text.fontAdapter.selectedPosition);
        assertNotEquals(android.graphics.Typeface.DEFAULT, text.inputEditText.getTypeface());
    }

    private static void ok(android.app.Dialog dialog) {
        // The latest dialog may be a framework or an AppCompat alert dialog, so the positive
        // button is taken from whichever type it is.
        click(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void theDrawTabGoesBackToTheBrushThenItsDialogSetsTheColour() {
        click(draw.llEraser);
        // Coming back from the eraser, the first tap on the draw tab only reselects the brush and
        // opens no alert dialog; the second tap opens the brush dialog.
        click(draw.llDraw);
        assertFalse(draw.drawView.erasering);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        click(draw.llDraw);
        AlertDialog brushes = ShadowAlertDialog.getLatestAlertDialog();
        click(brushes.findViewById(R.id.btnColor));
        // Confirms the colour picker opened from the brush dialog, then the brush dialog itself.
        ok(ShadowDialog.getLatestDialog());
        ok(brushes);
        stroke(20, 50, 180, 50);
        Bitmap pushed = done();
        // The stroke at y 50 is white, and 20 px below it the photo is untouched.
        assertEquals(Color.WHITE, pushed.getPixel(100, 50));
        assertPhoto(pushed, 100, 70, true);
    }

    @Test
    public void aShapeIsDrawnInTheDraggedBox() {
        click(draw.llShape);
        // Accepts the shape dialog as offered.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        stroke(50, 20, 150, 80);
        Bitmap pushed = done();
        // The shape must stay within the dragged box, 50..150 by 20..80, give or take a couple of
        // pixels.
        int changed = changedOnlyIn(pushed, new Rect(49, 19, 152, 82));
        assertTrue(changed > 100);
    }

    @Test
    public void backClosesTheTextPartThenTheTool() {
        openTextPart();
        // Back closes only the text part, leaving the draw tool showing with currentTool at 22.
        // The tool's own back button then removes the draw fragment, leaving the editor's undo
        // stack at one entry.
        editor.onBackPressed();
        idle();
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("textDrawFragment"));
        assertEquals(22, draw.currentTool);
        assertTrue(draw.isVisible());
        click(draw.btnBack);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("drawImageFragment"));
        assertEquals(1, editor.undoStack.size());
    }
}
