package app.editor.overlay;

/**
 * Passed to the EraserView as its undo/redo stage callback; it enables the undo and redo buttons
 * only when there is a state to step to.
 */
public class EraserUndoRedoListener implements EraserView.UndoRedoStageChangeListener {
    public final OverlayFragment fragment;

    public EraserUndoRedoListener(OverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStageChanged(boolean canUndo, boolean canRedo) {
        fragment.eraserUndoButton.setEnabled(canUndo);
        fragment.eraserUndoButton.setAlpha(canUndo ? 1f : 0.4f);
        fragment.eraserRedoButton.setEnabled(canRedo);
        fragment.eraserRedoButton.setAlpha(canRedo ? 1f : 0.4f);
    }
}
