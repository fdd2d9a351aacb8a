package app.editor.overlay;

/**
 * Passed to the EraserView as its undo/redo stage callback.
 */
public class EraserUndoRedoListener implements EraserView.UndoRedoStageChangeListener {
    public final OverlayFragment fragment;

    public EraserUndoRedoListener(OverlayFragment fragment) {
        this.fragment = fragment;
    }
}
