package app.fensazo;

import android.view.ViewTreeObserver;

/**
 * Once the options panel is laid out, the brush preview starts hidden and the undo state is
 * shown; it runs once.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FensaZoFragment fragment;

    public LayoutListener(FensaZoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so repeated layouts do not run it again.
        fragment.contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.canvasContainer.removeView(fragment.copiedImage);
        // Skipped until the draw view exists; refresh reports undo/redo state and redraws.
        if (fragment.drawView != null) fragment.drawView.refresh();
    }
}
