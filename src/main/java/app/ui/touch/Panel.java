package app.ui.touch;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

/**
 * An editing panel: the image view showing resultBitmap (originalBitmap while comparing), the
 * control that edits it and an overlay drawn over it. Touches on the image go to the panel.
 */
public class Panel implements TouchImageView.OnTouchInterface {
    public TouchImageView imageView;
    public Bitmap originalBitmap, resultBitmap;
    public View controlView, overlayView;

    /** Touches on the image are passed to the control that edits it. */
    @Override
    public boolean onImageTouch(MotionEvent event) {
        return controlView != null && controlView.dispatchTouchEvent(event);
    }
}
