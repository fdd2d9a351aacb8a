/*
 * Callback pair: one method per undo step, one per redo.
 */
package app.photo.editor.history;

public interface UndoRedoCallback {
    void onUndo();

    void onRedo();
}
