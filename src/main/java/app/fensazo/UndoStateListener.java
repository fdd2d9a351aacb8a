package app.fensazo;

import android.view.View;

/**
 * Shows whether the brush editor can undo or redo: the buttons are enabled and the masks over
 * them are hidden, or the other way round.
 */
public class UndoStateListener {
    public final FensaZoFragment fragment;

    public UndoStateListener(FensaZoFragment fragment) {
        this.fragment = fragment;
    }

    public void setUndoEnabled(boolean enabled) {
        fragment.undoButton.setEnabled(enabled);
        // A visible mask covers the button while it is disabled.
        fragment.maskUndoView.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    public void setRedoEnabled(boolean enabled) {
        fragment.redoButton.setEnabled(enabled);
        fragment.maskRedoView.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }
}
