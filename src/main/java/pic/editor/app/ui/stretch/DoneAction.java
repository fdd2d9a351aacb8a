package pic.editor.app.ui.stretch;

import android.app.Activity;
import android.graphics.Bitmap;

import com.solvalor.newpiceditorrepo.ui.stretch.StretchActivity;

import org.wysaid.view.ImageGLSurfaceView;

import app.photo.editor.util.BitmapTask;

import beauty.shop.starlight.photo.editor.R;

/**
 * Receives the stretched image, writes it to the private "temp" file for the editor and closes the
 * screen with RESULT_OK.
 */
public class DoneAction implements ImageGLSurfaceView.QueryResultBitmapCallback {
    public final StretchActivity activity;

    public DoneAction(StretchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void get(Bitmap bmp) {
        // The callback may run off the UI thread, so the write happens here and only the finish is
        // posted to the UI thread.
        BitmapTask.writePrivate(activity, bmp, "temp");
        activity.runOnUiThread(() -> {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            // The transition is set right after finish so it replaces the default closing
            // animation.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });
    }
}
