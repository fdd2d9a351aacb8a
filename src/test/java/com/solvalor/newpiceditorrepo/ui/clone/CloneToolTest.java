/*
 * Opens a 600 x 300 photo with a red left half on blue under request 206 and runs the
 * CloneImageActivity that the editor starts. A single-point touch at (100,150) in the red half
 * picks the source, then a stroke is painted from x 400 to 500 on the blue half. After Done the
 * result is fed back to the editor, which should show red along the stroke, blue 100 px below it,
 * and the source itself unchanged.
 */
package com.solvalor.newpiceditorrepo.ui.clone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.tool.ToolActivity;

import host.Editors;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Clone (request 206): a touch picks the source, a stroke paints it elsewhere. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloneToolTest {

    @Test
    public void strokeCopiesTheSourcePixels() throws Exception {
        Editors.prepare();
        File photo = Editors.picture("halves.png", 600, 300, Color.BLUE, new Rect(0, 0, 300, 300), Color.RED); // red left half
        EditActivity editor = Editors.open(photo, 0, 206);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        CloneImageActivity clone = Robolectric.buildActivity(CloneImageActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ToolActivity.Panel panel = (ToolActivity.Panel) clone.getSupportFragmentManager().findFragmentById(R.id.toolContainer);

        // A drag that starts and ends at one point acts as the tap that chooses the source.
        Editors.drag(panel.imvPreview, 100, 150, 100, 150);
        Editors.drag(panel.imvPreview, 400, 150, 450, 150, 500, 150);
        panel.btnDone.performClick();
        shadowOf(editor).receiveResult(request.intent, shadowOf(clone).getResultCode(), shadowOf(clone).getResultIntent());

        Bitmap result = editor.currentBitmap;
        // The stroke sits 300 px right of the source, so its pixels copy from x 100..200, all
        // inside the red half.
        assertEquals(Color.RED, result.getPixel(450, 150));
        assertEquals(Color.BLUE, result.getPixel(450, 250));
        assertEquals(Color.RED, result.getPixel(100, 150));
        assertEquals(Activity.RESULT_OK, shadowOf(clone).getResultCode());
    }
}
