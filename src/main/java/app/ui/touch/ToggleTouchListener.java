/*
 * While a view is held, the panel's image view shows originalBitmap, with its touch handler
 * removed, the control view disabled and the overlay hidden. Release or cancel puts back
 * resultBitmap, the panel as touch handler, the enabled control and the visible overlay.
 */
package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;

public class ToggleTouchListener implements View.OnTouchListener {
    public final Panel panel;

    public ToggleTouchListener(Panel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Holding down swaps in the other bitmap and pauses editing; releasing restores it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                panel.imageView.setImageBitmap(panel.originalBitmap);
                panel.imageView.setOnTouchInterface(null);
                panel.controlView.setEnabled(false);
                panel.overlayView.setVisibility(View.INVISIBLE);
                break;
            }
            case MotionEvent.ACTION_UP:
            // CANCEL is treated like UP, so a gesture taken over by a parent still restores the
            // result state.
            case MotionEvent.ACTION_CANCEL: {
                panel.imageView.setImageBitmap(panel.resultBitmap);
                panel.imageView.setOnTouchInterface(panel);
                panel.controlView.setEnabled(true);
                panel.overlayView.setVisibility(View.VISIBLE);
                break;
            }
        }
        // Consuming the DOWN keeps the later UP or CANCEL coming to this listener; returning false
        // would leave the original shown and editing paused.
        return true;
    }
}
