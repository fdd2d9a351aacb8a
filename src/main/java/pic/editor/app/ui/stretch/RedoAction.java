package pic.editor.app.ui.stretch;

import com.solvalor.newpiceditorrepo.ui.stretch.StretchActivity;

/**
 * Runs inside flush: steps the deform history forward and refreshes the undo/redo masks.
 */
public class RedoAction implements Runnable {
    public final StretchActivity activity;

    public RedoAction(StretchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.deformFilter != null) {
            activity.deformFilter.redo();
            // The buttons are refreshed on the UI thread after the history step, so they show the
            // new state.
            activity.runOnUiThread(() -> StretchActivity.updateUndoRedoButtons(activity));
        }
    }
}
