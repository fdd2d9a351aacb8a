package pic.edit.core.listener;

import android.graphics.Bitmap;

/**
 * Told by an erasing view whether undo and redo are possible, and given its result bitmap.
 */
public interface UndoStateListener {
    /**
     * Undo and redo come as separate calls, so each can change without the other.
     */
    void setUndoEnabled(boolean enabled);

    void setRedoEnabled(boolean enabled);

    void onResultBitmap(Bitmap bitmap);
}
