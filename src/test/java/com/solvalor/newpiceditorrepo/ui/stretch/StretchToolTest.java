/*
 * A Robolectric test for the stretch tool, which runs as a separate activity. The editor launches
 * StretchActivity for a result, and the test builds that activity from the captured intent, drags
 * on its image, presses Done and hands the result back with receiveResult. It then checks that the
 * "temp" file holds a full-width picture and that the editor pushed the result onto its undo
 * stack.
 */
package com.solvalor.newpiceditorrepo.ui.stretch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import host.Editors;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Stretch (request 207): the editor hands its picture through "temp" and takes back the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StretchToolTest {

    /** A touch event on the view, and the work it queues run, as between two events of a drag. */
    private static void touch(View view, int action, float x, float y) {
        // The down time is 0 and the event time is now. The event is recycled after dispatch, and
        // the looper is idled so that work queued by each event runs before the next one.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doneAfterADragReturnsTempAndOk() throws Exception {
        Editors.prepare();
        // A 300x200 red picture with its left 100 px blue.
        EditActivity editor = Editors.open(Editors.picture("stretch.png", 300, 200, Color.RED, new Rect(0, 0, 100, 200), Color.BLUE), 0, 207);
        Editors.settle();
        // The editor must already have started an activity for result with request code 999; its
        // intent is reused to build StretchActivity.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(999, request.requestCode);
        StretchActivity stretch = Robolectric.buildActivity(StretchActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View image = stretch.imageView;
        // The drag starts at the centre of the image view and moves 20 px right.
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        touch(image, MotionEvent.ACTION_DOWN, x, y);
        touch(image, MotionEvent.ACTION_MOVE, x + 20, y);
        touch(image, MotionEvent.ACTION_UP, x + 20, y);
        // Idling 300 ms of clock time lets delayed work after the drag run before undo is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The drag left one undoable step in the deform filter, while maskUndo stays invisible.
        assertTrue(stretch.deformFilter.canUndo());
        assertEquals(View.INVISIBLE, stretch.maskUndo.getVisibility());

        stretch.findViewById(R.id.buttonDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stretch.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stretch).getResultCode());
        // Done writes the result to "temp" in the files directory at the input's 300 px width,
        // along with RESULT_OK and finishing.
        assertEquals(300, BitmapFactory.decodeFile(new File(stretch.getFilesDir(), "temp").getAbsolutePath()).getWidth());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(stretch).getResultIntent());
        // Once the result is taken back, the editor's undo stack holds two entries.
        assertEquals(2, editor.undoStack.size());
        // Pixels at x=50 and x=250 on the middle row keep their colours: blue in the left part,
        // red in the right.
        assertEquals(Color.BLUE, editor.currentBitmap.getPixel(50, 100));
        assertEquals(Color.RED, editor.currentBitmap.getPixel(250, 100));
    }
}
