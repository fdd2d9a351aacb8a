package pic.edit.core.ui.cut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.solvalor.newpiceditorrepo.ui.cut.CutActivity;

import app.photo.editor.util.BitmapTask;

/**
 * Writes the cut piece (the crop view's picture with its mask applied) as PNG to the private "temp"
 * file and closes the screen with RESULT_OK.
 */
public class SaveClickListener implements View.OnClickListener {
    public final CutActivity activity;

    public SaveClickListener(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no crop view, the activity's own cropBitmap is saved instead.
        Bitmap result = activity.cropView != null ? activity.cropView.getCropBitmap() : activity.cropBitmap;
        if (!BitmapTask.writePrivate(activity, result, "temp")) {
            // If the write fails, the screen stays open and no result is set.
            return;
        }
        activity.setResult(Activity.RESULT_OK, new Intent());
        activity.finish();
    }
}
