package pic.edit.core.ui.cut;

import android.view.ViewTreeObserver;

import com.solvalor.newpiceditorrepo.ui.cut.CutActivity;

/**
 * Once the screen is laid out, fits the image into the image area (scale and offsets used by
 * resetMatrix) and stops listening.
 */
public class ApplyHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CutActivity activity;

    public ApplyHeaderLayoutListener(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int w = activity.container.getWidth();
        int h = activity.container.getHeight();
        // Until both the container and the image have a size, the listener stays registered and
        // waits for a later pass; this also keeps the divisions below from dividing by zero.
        if (w == 0 || h == 0 || activity.imageWidth == 0 || activity.imageHeight == 0) return;
        // Removed first, so later layout passes do not fit the image again.
        activity.applyHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.scale = Math.min((float) w / activity.imageWidth, (float) h / activity.imageHeight);
        // The image is centred horizontally at its scaled width. For example, a 1080x1500
        // container and a 2000x1000 image give scale min(0.54, 1.5) = 0.54 and translateX (1080 -
        // 1080) / 2 = 0.
        activity.translateX = (w - activity.imageWidth * activity.scale) / 2f;
        activity.translateY = (h - activity.imageHeight) / 2f;
        activity.resetMatrix();
    }
}
