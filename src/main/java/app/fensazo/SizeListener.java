package app.fensazo;

import app.ui.eraser.EraserFragment;

/**
 * Applies the brush options panel to the draw view: size and hardness (each shown as a preview
 * disc and stored), eraser/redraw direction, and zoom (moving the picture instead of painting).
 */
public class SizeListener implements EraserFragment.EraserListener {
    public final FensaZoFragment fragment;

    public SizeListener(FensaZoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHardnessChanged(int value) {
        if (fragment.drawView != null) fragment.drawView.setBlurRadius(value);
        FensaZoFragment.drawBrushPreview(fragment, 1, value);
    }

    @Override
    public void onSizeChanged(int value) {
        if (fragment.drawView != null) fragment.drawView.setStrokeWidth(value);
        FensaZoFragment.drawBrushPreview(fragment, 0, value);
    }

    @Override
    public void onModeChanged(boolean isEraseMode) {
        // Outside erase mode, touches pan the picture instead of painting.
        if (fragment.drawView != null) fragment.drawView.zoomMode = !isEraseMode;
    }

    @Override
    public void onRedrawSelected() {
        // Redraw uses mask mode; each switch restarts that mode's undo history with the current
        // result.
        if (fragment.drawView != null) fragment.drawView.setMaskMode(true);
    }

    @Override
    public void onEraserSelected() {
        if (fragment.drawView != null) fragment.drawView.setMaskMode(false);
    }

    @Override
    public void onSizeTouchEnd() {
        // Lifting the finger from either slider removes the preview disc.
        fragment.canvasContainer.removeView(fragment.copiedImage);
    }

    @Override
    public void onHardnessTouchEnd() {
        fragment.canvasContainer.removeView(fragment.copiedImage);
    }
}
