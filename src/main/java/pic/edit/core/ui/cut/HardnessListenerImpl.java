package pic.edit.core.ui.cut;

import com.solvalor.newpiceditorrepo.ui.cut.CutActivity;

import app.photo.editor.ui.eraser.HardnessFragment;

/**
 * Hardness tab of the cut screen: previews the brush, then redraws the feathered edge of the piece.
 */
public class HardnessListenerImpl implements HardnessFragment.Listener {
    public final CutActivity activity;

    public HardnessListenerImpl(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHardnessChanged(int value) {
        // Only the preview changes while dragging. The feathered edge is redrawn once, when the
        // touch ends.
        CutActivity.drawBrush(activity, 1, value);
    }

    @Override
    public void onHardnessTouchEnd() {
        activity.container.removeView(activity.brushPreview);
        // With no blur view yet, the preview is still removed.
        if (activity.blurView != null) activity.blurView.setStateBlur(true);
    }
}
