package pic.edit.core.ui.cut;

import com.solvalor.newpiceditorrepo.ui.cut.CutActivity;

import app.fensazo.CropView;

/**
 * When a stroke starts on the crop view, the brush preview is taken away so it does not cover it.
 */
public class EraserChangeListener implements CropView.OnEraserChangeListener {
    public final CutActivity activity;

    public EraserChangeListener(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEraserChange() {
        // Removing a view that is not a child of the container does nothing, so repeated strokes
        // are harmless.
        activity.container.removeView(activity.brushPreview);
    }
}
