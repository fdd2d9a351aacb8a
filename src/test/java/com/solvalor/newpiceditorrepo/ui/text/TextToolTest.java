/*
 * Robolectric tests that drive the editor's text tool through its real views and fragments. The
 * setup writes a solid blue 200x100 picture, starts the editor the way the home screen does,
 * clicks the menu row titled with the "Text" string and takes the TextFragment by its tag. Clicks,
 * fragment commits and posts wait on the paused main looper, so each helper idles it after acting.
 * The tests enter text through the text library fragment, then check selection, the library
 * closing, the bitmap that Done pushes, duplicating and reordering, the styling controls and the
 * saved state.
 */
package com.solvalor.newpiceditorrepo.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.ui.sticker.text.TextData;
import app.editor.core.ui.sticker.text.TextFragmentView;
import app.editor.core.ui.sticker.text.TextLibraryFragment;
import app.editor.core.ui.sticker.text.TextStickerManager;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import host.Editors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextToolTest {
    /**
     * The whole test picture is this one colour, so in the Done test any pushed pixel of another
     * colour must come from the drawn text.
     */
    private static final int PHOTO = Color.BLUE;
    private EditActivity editor;
    private TextFragment text;

    /** The editor as the home screen opens it, then its menu item "Text". */
    @Before
    public void setUp() throws Exception {
        Editors.prepare();
        // Orientation 0 and request code 101 are handed on to BaseActivity.openEditor, as
        // Editors.open passes them.
        editor = Editors.open(Editors.picture("text.png", 200, 100, PHOTO), 0, 101);
        openText();
    }

    private void openText() {
        RecyclerView menu = editor.findViewById(R.id.rcvMenu);
        // The Text row must be bound on screen, because findViewHolderForAdapterPosition gives
        // null for a row that is not laid out.
        for (int i = 0; i < editor.menuItems.size(); i++) {
            if (editor.menuItems.get(i).title.equals(editor.getString(R.string.text))) {
                menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // The click commits the fragment through the main looper, so the lookup by tag runs only
        // after idling.
        idle();
        text = (TextFragment) editor.getSupportFragmentManager().findFragmentByTag("textFragment");
    }

    private static void idle() {
        // Robolectric's main looper is paused: posted work runs only when it is idled like this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Butterknife's listeners take one click per looper turn. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private TextLibraryFragment library() {
        return (TextLibraryFragment) editor.getSupportFragmentManager().findFragmentByTag("myTextLibFragmentTag");
    }

    /** Types into the open text library and presses its Done. */
    private void enter(String typed) {
        // The library fragment must already be showing, as it is right after the tool opens or
        // after New text, or library() gives null here.
        library().input.setText(typed);
        library().getView().findViewById(R.id.btnTextLibraryDone).performClick();
        idle();
    }

    private void tap(float x, float y) {
        // Both events share the down time t and the up comes 50 ms later, so the view sees one
        // short tap at (x, y) in its own coordinates.
        long t = SystemClock.uptimeMillis();
        text.mainEditorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        text.mainEditorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void touchOutsideEveryStickerDeselects() {
        enter("Hello");
        TextFragmentView sticker = text.selectedTextView;
        assertTrue(sticker.showBorder);
        assertEquals(View.VISIBLE, text.llMenuBottom.getVisibility());
        // On the photo, left of the centred sticker
        float[] centre = sticker.center();
        tap(10, centre[1]);
        assertNull(text.selectedTextView);
        assertFalse(sticker.showBorder);
        // The menus are expected INVISIBLE, not GONE, after deselecting.
        assertEquals(View.INVISIBLE, text.llMenuBottom.getVisibility());
        assertEquals(View.INVISIBLE, text.textSupportContainer.getVisibility());
        // A touch on the sticker selects it again
        tap(centre[0], centre[1]);
        assertSame(sticker, text.selectedTextView);
        assertTrue(sticker.showBorder);
        assertEquals(View.VISIBLE, text.llMenuBottom.getVisibility());
    }

    @Test
    public void theLibraryClosedWithoutNewTextGivesTheMenusBack() throws Exception {
        enter("Hello");
        // New text then a blank Done; New text then Back; the keyboard item then Back
        for (int i = 0; i < 3; i++) {
            if (i < 2) click(text.btnNewText);
            else click(text.keyboardMenu);
            // Settle runs 20 rounds of a 50 ms sleep and 300 ms of looper time, so the library is
            // open before textMenu is checked.
            Editors.settle();
            assertEquals(View.INVISIBLE, text.textMenu.getVisibility());
            // A Done with only a space must add no sticker: the child count below stays at 1, the
            // first "Hello".
            if (i == 0) enter(" ");
            else editor.onBackPressed();
            idle();
            assertNull(library());
            assertEquals(1, text.textViewContainer.getChildCount());
            // The message names the failing case: 0 is blank Done, 1 is New text then Back, 2 is
            // the keyboard item then Back.
            assertEquals("case " + i, View.VISIBLE, text.textMenu.getVisibility());
            assertEquals(View.VISIBLE, text.textSupportContainer.getVisibility());
        }
    }

    @Test
    public void doneDrawsTheTextOverThePhotoAndCancelLeavesIt() throws Exception {
        enter("Hello");
        TextFragmentView sticker = text.selectedTextView;
        // The measured box is in the sticker's own space at the screen width, and its matrix maps
        // it onto the screen.
        RectF box = TextStickerManager.measure(sticker.getTextData(), text.screenWidth);
        sticker.getTextData().matrix.mapRect(box);
        click(text.buttonDone);
        // Done pushes exactly one bitmap, taking the undo stack to 2. The Cancel half below checks
        // that it stays at 2.
        assertEquals(2, editor.undoStack.size());
        Bitmap pushed = editor.currentBitmap;
        // The sticker's box, from the screen to the pushed bitmap as the photo is laid out
        TextFragment.TextCanvasView canvas = text.textCanvasView;
        // The scale is the pushed width over the photo's shown width, which is 200 px times
        // baseScale. With baseScale 2 and a 200 px push, the scale is 0.5, so a point 100 px right
        // of offsetX lands on pixel 50.
        float scale = pushed.getWidth() / (200 * canvas.baseScale);
        RectF expected = new RectF((box.left - canvas.offsetX) * scale, (box.top - canvas.offsetY) * scale,
                (box.right - canvas.offsetX) * scale, (box.bottom - canvas.offsetY) * scale);
        // This grows the box 2 px on each side, so edge pixels that round just outside it still
        // pass.
        expected.inset(-2, -2);
        int[] pixels = new int[pushed.getWidth() * pushed.getHeight()];
        pushed.getPixels(pixels, 0, pushed.getWidth(), 0, 0, pushed.getWidth(), pushed.getHeight());
        int textPixels = 0;
        // Index i is column i % width and row i / width. Every non-photo pixel must fall inside
        // the expected box.
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != PHOTO) {
                textPixels++;
                assertTrue(expected.contains(i % pushed.getWidth(), i / pushed.getWidth()));
            }
        }
        // Requiring more than 100 text pixels stops an unchanged photo from passing the
        // containment check.
        assertTrue(textPixels > 100);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("textFragment"));

        // Cancel closes the tool and pushes nothing
        openText();
        enter("Hello");
        click(text.buttonCancel);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("textFragment"));
        assertEquals(2, editor.undoStack.size());
    }

    @Test
    public void duplicateMovesAndTheHeaderToggle() {
        enter("Hello");
        TextFragmentView first = text.selectedTextView;
        // Duplicate selects the copy and takes the border off the original.
        click(text.btnDuplicate);
        TextFragmentView copy = text.selectedTextView;
        assertNotSame(first, copy);
        assertFalse(first.showBorder);
        assertEquals("Hello", copy.getTextData().text);
        float[] a = first.center();
        float[] b = copy.center();
        // The copy sits 40 dp to the right. In pixels that is 40 times the density, so at density
        // 2 it is 80 px.
        assertEquals(40 * editor.getResources().getDisplayMetrics().density, b[0] - a[0], 0.01f);
        // The copy is added on top, as the last child.
        assertSame(copy, text.textViewContainer.getChildAt(1));
        click(text.btnMoveUp);
        // Move up on the topmost sticker only shows "Highest" and does not move it.
        assertEquals("Highest", ShadowToast.getTextOfLatestToast());
        click(text.btnMoveDown);
        assertSame(copy, text.textViewContainer.getChildAt(0));
        // The copy is already at index 0, so a second move down gives "Lowest" and leaves the
        // order as it is.
        click(text.btnMoveDown);
        assertEquals("Lowest", ShadowToast.getTextOfLatestToast());
        assertSame(copy, text.textViewContainer.getChildAt(0));

        click(text.btnExtends);
        assertEquals(View.GONE, text.layoutHeaderSupport.getVisibility());
        click(text.btnExtends);
        assertEquals(View.VISIBLE, text.layoutHeaderSupport.getVisibility());
        assertEquals(View.INVISIBLE, text.mask.getVisibility());
    }

    @Test
    public void theStylingControlsChangeTheSelectedSticker() {
        enter("Hello");
        TextData data = text.selectedTextView.getTextData();
        // Typing into tempTextInput changes the sticker's text at once, which is checked before
        // any idle.
        text.tempTextInput.setText("Bye");
        assertEquals("Bye", data.text);
        idle();
        // Font row 1 sets fontPath to "font_text/" plus that font's name and loads a typeface
        // other than the default.
        text.fontsRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("font_text/" + text.fontNames[1], data.fontPath);
        assertNotEquals(Typeface.DEFAULT, data.paint.getTypeface());
        click(text.colorMenu);
        text.colorsRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Color.parseColor(text.colorItems.get(2).color), data.paint.getColor());
        // Stroke: black, 3 px at once; "none" takes it off
        click(text.strokeMenu);
        assertEquals(Color.BLACK, data.strokeColor);
        assertEquals(3f, data.strokeWidth, 0.01f);
        text.strokeColorsRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(-1, data.strokeColor);
        click(text.opacityMenu);
        // SeekBar.setProgress calls the listener synchronously, and opacity takes the progress
        // value unchanged: 40 gives 40.
        text.textOpacitySeekBar.setProgress(40);
        assertEquals(40, data.opacity);
        click(text.alignMenu);
        assertEquals(Paint.Align.CENTER, data.paint.getTextAlign());
        assertEquals("Center", text.alignMenu.getTextView().getText().toString());
        click(text.shadowMenu);
        assertEquals(Color.BLACK, data.shadowColor);
        assertEquals(2.5f, data.shadowBlur, 0.01f);
        click(text.lineMenu);
        text.lineSeekBar.setProgress(50);
        // Progress is checked only at 50: it gives a line spacing of 35 here and a letter spacing
        // of 0.5 below.
        assertEquals(35f, data.lineSpacing, 0.01f);
        click(text.spacingMenu);
        text.spacingSeekBar.setProgress(50);
        assertEquals(0.5f, data.paint.getLetterSpacing(), 0.01f);
    }

    @Test
    public void theStylingControlsWithNoTextSelectedLeaveTheTexts() {
        // With nothing selected, every control must leave the text data at its defaults: opacity
        // 100, stroke width 0 and no font path.
        enter("Hello");
        TextData data = text.selectedTextView.getTextData();
        tap(10, text.selectedTextView.center()[1]);
        assertNull(text.selectedTextView);
        text.textOpacitySeekBar.setProgress(40);
        text.amountSeekBar.setProgress(50);
        text.fontsRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(100, data.opacity);
        assertEquals(0f, data.strokeWidth, 0.01f);
        assertNull(data.fontPath);
    }

    @Test
    public void theSavedStateKeepsEachTextsPlaceAndColour() {
        enter("Hello");
        TextData data = text.selectedTextView.getTextData();
        Bundle state = new Bundle();
        // The texts are saved as one serializable list under "text_data_list".
        text.onSaveInstanceState(state);
        // as the system keeps it: written to a parcel and read back
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Reading back with TextData's class loader lets the serialized list resolve the app's
        // classes.
        Bundle restored = parcel.readBundle(TextData.class.getClassLoader());
        TextData kept = ((java.util.List<TextData>) restored.getSerializable("text_data_list")).get(0);
        parcel.recycle();
        assertEquals("Hello", kept.text);
        // A non-identity matrix keeps the equality check below from passing on two default
        // matrices.
        assertFalse(data.matrix.isIdentity());
        assertEquals(data.matrix, kept.matrix);
        assertEquals(Color.WHITE, kept.paint.getColor());
    }
}
