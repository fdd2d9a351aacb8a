/*
 * Covers the slider tools that push one bitmap each. A tool is opened either by tapping a menu
 * position in a full session (request 101) or directly by its request code, then set through its
 * SliderToolFragment and finished with Done. apply is the shared finish: it checks that the
 * fragment is gone and the undo stack holds exactly two states, then returns the editor's bitmap
 * for pixel checks. Pictures are built in code and written to one cache file, "tool.png", and
 * colours are compared byte by byte within 3 to absorb rounding.
 */
package com.solvalor.newpiceditorrepo.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.crop.CropActivity;
import com.solvalor.newpiceditorrepo.ui.overlayList.Overlay2Fragment;
import com.solvalor.newpiceditorrepo.ui.tool.SliderToolFragment;

import host.Editors;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The menu's small tools, each opened as the program opens it, and the bitmap each one pushes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallToolsTest {
    /**
     * Adapter positions in the editor's menu, used by menu().
     */
    private static final int CROP = 0, TILT_SHIFT = 4, ADJUST = 7, ROTATE = 8;

    @Before
    public void setUp() throws Exception {
        Editors.prepare();
    }

    private static void idle() {
        // Runs all posted main-looper work, such as fragment transactions and rendering.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture whose left part (up to splitX) is one colour and the rest another. */
    private static File picture(int width, int height, int splitX, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        // With splitX = 0 the loop never runs, so the picture is one colour and the left value is
        // ignored.
        for (int x = 0; x < splitX; x++) for (int y = 0; y < height; y++) bitmap.setPixel(x, y, left);
        return file(bitmap);
    }

    private static File file(Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tool.png");
        Editors.write(bitmap, file);
        return file;
    }

    /** The full editor with the menu item at position tapped. */
    private static EditActivity menu(File picture, int position) {
        // A full menu session opened with 0 as the second argument.
        EditActivity editor = Editors.open(picture, 0, 101);
        RecyclerView menu = editor.findViewById(R.id.rcvMenu);
        // A RecyclerView binds only the rows on screen; scrolling and idling first keep
        // findViewHolderForAdapterPosition from returning null for later positions.
        menu.scrollToPosition(position);
        idle();
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return editor;
    }

    private static SliderToolFragment tool(EditActivity editor, String tag) {
        return (SliderToolFragment) editor.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Sets the slider, presses Done and returns the picture the editor holds then. */
    private static Bitmap apply(EditActivity editor, SliderToolFragment tool, int progress) {
        // The progress is set directly; Done reads the slider, and idling completes the fragment
        // removal.
        tool.sbValue.setProgress(progress);
        tool.btnDone.performClick();
        idle();
        // Two undo entries mean the opening picture plus the one state Done pushed.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(tool.getTag()));
        assertEquals(2, editor.undoStack.size());
        return editor.currentBitmap;
    }

    /** A finger drawn through the given picture points on the tool's preview. */
    private static void drag(ImageView preview, float... points) {
        // Points come in x, y pairs in picture coordinates, and Editors.drag sends them as a
        // finger path.
        Editors.drag(preview, points);
        idle();
    }

    private static void assertColor(int expected, int actual) {
        // Shifts 0, 8, 16 and 24 compare blue, green, red and alpha in turn; >>> keeps the alpha
        // byte from sign-extending.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), expected >>> shift & 0xFF, actual >>> shift & 0xFF, 3);
        }
    }

    @Test
    public void cropReturnsTheDraggedPartAtTheChosenSize() throws Exception {
        Bitmap gradient = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Each pixel is rgb(x, y, 0), so any result pixel shows where it came from.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 100; y++) gradient.setPixel(x, y, Color.rgb(x, y, 0));
        EditActivity editor = menu(file(gradient), CROP);
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        idle();
        SliderToolFragment panel = (SliderToolFragment) crop.getSupportFragmentManager().findFragmentById(R.id.toolContainer);
        // Crop's panel is found in CropActivity's toolContainer and set to 25.
        panel.sbValue.setProgress(25);
        // the half-size part starts centred at (50, 25); the drag goes 20 px up and far past the right edge
        drag(panel.imvPreview, 100, 50, 150, 40, 400, 30, 400, 30);
        panel.btnDone.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        // The editor gets RESULT_OK with no data, as CropActivity set it.
        shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, null);
        Bitmap result = editor.currentBitmap;
        assertEquals(100, result.getWidth());
        assertEquals(50, result.getHeight());
        // (0, 0) is source (100, 5) and (99, 49) is source (199, 54), so the part is clamped on
        // the right and spans rows 5 to 54.
        assertColor(Color.rgb(100, 5, 0), result.getPixel(0, 0));
        assertColor(Color.rgb(199, 54, 0), result.getPixel(99, 49));
    }

    @Test
    public void overlayListLaysTheChosenPictureAtTheSliderOpacity() throws Exception {
        // Request 229 opens the overlay list at once over an all-blue 120 x 90 picture.
        EditActivity editor = Editors.open(picture(120, 90, 0, 0, Color.BLUE), 0, 229);
        Overlay2Fragment tool = (Overlay2Fragment) tool(editor, "overlay2Fragment");
        assertEquals(3, tool.rcvOverlay.getAdapter().getItemCount());
        tool.rcvOverlay.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The expected overlay is the second asset in "overlay2", taken as the one at adapter
        // position 1.
        Bitmap overlay = BitmapFactory.decodeStream(editor.getAssets().open("overlay2/" + editor.getAssets().list("overlay2")[1]));
        int o = overlay.getPixel(60, 45);
        // Slider 40 becomes 40 x 255 / 100 = 102 in integer maths, about 0.4; it is multiplied by
        // the overlay pixel's own alpha.
        float a = Color.alpha(o) / 255f * (40 * 255 / 100) / 255f;
        // Source-over onto blue: red and green are scaled by a, and blue adds 255 x (1 - a).
        int expected = Color.rgb(Math.round(Color.red(o) * a), Math.round(Color.green(o) * a), Math.round(Color.blue(o) * a + 255 * (1 - a)));
        assertColor(expected, apply(editor, tool, 40).getPixel(60, 45));
    }

    @Test
    public void rotateQuarterTurnSwapsTheSidesAndMovesTheCorner() throws Exception {
        EditActivity editor = menu(picture(200, 100, 10, Color.RED, Color.BLUE), ROTATE);
        // Slider 90 gives a quarter turn: 200 x 100 becomes 100 x 200.
        Bitmap result = apply(editor, tool(editor, "rotateFragment"), 90);
        assertEquals(100, result.getWidth());
        assertEquals(200, result.getHeight());
        // The red strip, x < 10, ends at the top (y = 4) and the bottom is blue, so the turn is
        // clockwise.
        assertColor(Color.RED, result.getPixel(50, 4));
        assertColor(Color.BLUE, result.getPixel(50, 195));
    }

    @Test
    public void adjustBrightensEveryChannelAlike() throws Exception {
        EditActivity editor = menu(picture(60, 40, 0, 0, Color.rgb(100, 60, 20)), ADJUST);
        // Slider 75 on rgb(100, 60, 20) gives rgb(150, 110, 70): each channel gains 50.
        Bitmap result = apply(editor, tool(editor, "adjustFragment"), 75);
        assertEquals(60, result.getWidth());
        assertColor(Color.rgb(150, 110, 70), result.getPixel(30, 20));
    }

    @Test
    public void enhanceSaturatesColoursAndLeavesMidGrey() throws Exception {
        // Request 210: the left half is mid grey, the right half reddish with red 60 above green.
        EditActivity editor = Editors.open(picture(60, 40, 30, Color.rgb(128, 128, 128), Color.rgb(160, 100, 100)), 0, 210);
        Bitmap result = apply(editor, tool(editor, "enhanceFragment"), 100);
        assertColor(Color.rgb(128, 128, 128), result.getPixel(10, 20));
        int colour = result.getPixel(50, 20);
        // Full strength must push the red-to-green gap past 100 while the grey stays unchanged.
        assertTrue(Integer.toHexString(colour), Color.red(colour) - Color.green(colour) > 100);
    }

    @Test
    public void tiltShiftBlursAboveAndBelowTheSharpBand() throws Exception {
        Bitmap stripes = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Alternate columns are black and white, so any blur greys them.
        for (int x = 0; x < 100; x++) for (int y = 0; y < 100; y++) stripes.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
        EditActivity editor = menu(file(stripes), TILT_SHIFT);
        Bitmap result = apply(editor, tool(editor, "tiltShiftFragment"), 30);
        // At the middle row the columns keep their colours; near the top, a red between 60 and 200
        // shows they were mixed.
        assertColor(Color.BLACK, result.getPixel(50, 50));
        assertColor(Color.WHITE, result.getPixel(51, 50));
        int top = Color.red(result.getPixel(50, 2));
        assertTrue(String.valueOf(top), top > 60 && top < 200);
    }

    @Test
    public void perspectiveNarrowsTheTopEdge() throws Exception {
        EditActivity editor = Editors.open(picture(100, 80, 0, 0, Color.RED), 0, 212);
        // Request 212 at full strength: the top-left corner turns transparent while the top middle
        // and bottom-left stay red.
        Bitmap result = apply(editor, tool(editor, "perspectiveFragment"), 100);
        assertEquals(0, Color.alpha(result.getPixel(2, 1)));
        assertColor(Color.RED, result.getPixel(50, 1));
        assertColor(Color.RED, result.getPixel(1, 78));
    }

    @Test
    public void fitSetsThePictureInASquareOnItsBlurredCopy() throws Exception {
        EditActivity editor = Editors.open(picture(200, 100, 100, Color.RED, Color.BLUE), 0, 221);
        // Request 221 with slider 40 on a 200 x 100 picture, red left half and blue right half.
        Bitmap result = apply(editor, tool(editor, "fitFragment"), 40);
        assertEquals(200, result.getWidth());
        assertEquals(200, result.getHeight());
        // the picture is 120 x 60 at (40, 70); the copy behind fills the square
        assertColor(Color.RED, result.getPixel(45, 100));
        assertColor(Color.BLUE, result.getPixel(155, 100));
        // (100, 60) lies above the picture's top edge at 70, where the blurred copy mixes both
        // halves, so red and blue are both above 40.
        int margin = result.getPixel(100, 60);
        assertTrue(Integer.toHexString(margin), Color.red(margin) > 40 && Color.blue(margin) > 40);
    }

    @Test
    public void brushPaintsWhereTheFingerGoes() throws Exception {
        EditActivity editor = Editors.open(picture(100, 100, 0, 0, Color.BLACK), 0, 222);
        SliderToolFragment tool = tool(editor, "brushFragment");
        // The drag goes along row 50 before Done; the slider is set to 20 inside apply.
        drag(tool.imvPreview, 20, 50, 50, 50, 80, 50, 80, 50);
        Bitmap result = apply(editor, tool, 20);
        // The stroke lifts the red channel on its path, while row 10 stays black.
        assertTrue(Color.red(result.getPixel(50, 50)) > 150);
        assertColor(Color.BLACK, result.getPixel(50, 10));
    }

    @Test
    public void frameDrawsAWhiteEdgeRoundThePictureAndNoneAtZero() throws Exception {
        EditActivity editor = Editors.open(picture(100, 80, 0, 0, Color.BLUE), 0, 103);
        SliderToolFragment frame = tool(editor, "frameFragment");
        // resultBitmap is the tool's preview; at 0 it shows no frame, so the corner stays blue.
        frame.sbValue.setProgress(0);
        assertColor(Color.BLUE, frame.resultBitmap.getPixel(0, 0));
        Bitmap result = apply(editor, frame, 40);
        assertColor(Color.WHITE, result.getPixel(0, 0));
        // At 40 the edge pixels turn white and the centre stays blue.
        assertColor(Color.WHITE, result.getPixel(50, 5));
        assertColor(Color.BLUE, result.getPixel(50, 40));
    }

    @Test
    public void backgroundShowsThePickedPictureWhereRubbed() throws Exception {
        EditActivity editor = Editors.open(picture(100, 100, 0, 0, Color.RED), 0, 227);
        SliderToolFragment tool = tool(editor, "backgroundFragment");
        // btnExtra starts a picker; the green 50 x 50 picture sent back becomes the picture that
        // rubbing reveals.
        tool.btnExtra.performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        File green = Editors.picture("green.png", 50, 50, Color.GREEN);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(green)));
        // Rubbing along row 50 shows green there, while row 5 stays the original red.
        drag(tool.imvPreview, 10, 50, 50, 50, 90, 50, 90, 50);
        Bitmap result = apply(editor, tool, 30);
        assertColor(Color.GREEN, result.getPixel(50, 50));
        assertColor(Color.RED, result.getPixel(50, 5));
    }

    @Test
    public void borderBitmapOutlinesThePictureOnItsSquare() throws Exception {
        EditActivity editor = Editors.open(picture(200, 100, 0, 0, Color.BLUE), 0, 101);
        // Opened by calling the tools listener with index 12 rather than tapping the menu.
        editor.toolsClickListener.onItemClick(12);
        idle();
        Bitmap result = apply(editor, tool(editor, "borderBitmapFragment"), 10);
        // the picture is 512 x 256 at (65, 193)
        assertEquals(642, result.getWidth());
        assertColor(Color.BLUE, result.getPixel(321, 321));
        // (321, 188) lies just above the picture's top at 193, inside the white outline; the
        // corner is transparent.
        assertColor(Color.WHITE, result.getPixel(321, 188));
        assertEquals(0, Color.alpha(result.getPixel(2, 2)));
    }

    @Test
    public void backLeavesThePhotoUnchangedAndEndsASingleToolSession() throws Exception {
        File file = picture(60, 40, 0, 0, Color.RED);
        EditActivity editor = menu(file, ADJUST);
        // The slider is moved but Done is never pressed.
        tool(editor, "adjustFragment").sbValue.setProgress(90);
        editor.onBackPressed();
        idle();
        assertNull(tool(editor, "adjustFragment"));
        // Back drops the tool without pushing a state; the full session keeps running and the
        // photo stays red.
        assertEquals(1, editor.undoStack.size());
        assertColor(Color.RED, editor.currentBitmap.getPixel(30, 20));
        assertFalse(editor.isFinishing());

        // The same file opened directly with request 209: back there ends the session.
        editor = Editors.open(file, 0, 209);
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
