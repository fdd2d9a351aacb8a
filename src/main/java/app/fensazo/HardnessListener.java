package app.fensazo;

import app.photo.editor.ui.eraser.HardnessFragment;

/**
 * The hardness tab: sets the brush's soft edge, with a preview disc while the slider moves.
 */
public class HardnessListener implements HardnessFragment.Listener {
    public final FensaZoFragment fragment;

    public HardnessListener(FensaZoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHardnessChanged(int value) {
        if (fragment.drawView != null) fragment.drawView.setBlurRadius(value);
        // Type 1 with the slider value draws the preview disc.
        FensaZoFragment.drawBrushPreview(fragment, 1, value);
    }

    @Override
    public void onHardnessTouchEnd() {
        // Removing copiedImage hides the preview disc when the finger lifts.
        fragment.canvasContainer.removeView(fragment.copiedImage);
    }
}
