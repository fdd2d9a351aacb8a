package pic.edit.core.ui.cut;

import com.solvalor.newpiceditorrepo.ui.cut.CutActivity;

import app.ui.eraser.EraserFragment;

/**
 * Eraser panel of the cut screen: the bars set the crop view's brush and show its preview; the
 * buttons switch the crop view between erasing, redrawing and moving/zooming the piece.
 */
public class EraserListenerImpl implements EraserFragment.EraserListener {
    public final CutActivity activity;

    public EraserListenerImpl(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHardnessChanged(int value) {
        // The preview is drawn even before a crop view exists; only the brush update needs one.
        CutActivity.drawBrush(activity, 1, value);
        // The hardness value is passed to the crop view as its blur radius.
        if (activity.cropView != null) activity.cropView.setBlurRadius(value);
    }

    @Override
    public void onSizeChanged(int value) {
        // A size change previews with 0, where a hardness change previews with 1.
        CutActivity.drawBrush(activity, 0, value);
        if (activity.cropView != null) activity.cropView.setSize(value);
    }

    @Override
    public void onModeChanged(boolean isEraseMode) {
        // Move/zoom mode is the opposite of erase mode, so turning erase off lets the piece be
        // moved.
        if (activity.cropView != null) activity.cropView.zoomMode = !isEraseMode;
    }

    @Override
    public void onRedrawSelected() {
        // Redraw and eraser only flip this flag; the erase/zoom mode above is left as it is.
        if (activity.cropView != null) activity.cropView.redrawMode = true;
    }

    @Override
    public void onEraserSelected() {
        if (activity.cropView != null) activity.cropView.redrawMode = false;
    }

    @Override
    public void onSizeTouchEnd() {
        activity.container.removeView(activity.brushPreview);
    }

    @Override
    public void onHardnessTouchEnd() {
        activity.container.removeView(activity.brushPreview);
    }
}
