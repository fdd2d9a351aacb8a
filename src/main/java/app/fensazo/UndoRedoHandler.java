/*
 * Steps undo and redo through the history lists a MaskView keeps. isMaskMode picks either the mask
 * history (maskUndoHistory, maskUndoIndex) or the main one (undoHistory, undoIndex). mode 1 sends
 * the restored entry to the blur bitmap instead of the main bitmap. Each step moves the index,
 * clamps it to the list, assigns a bitmap made from that entry, drops the overlay bitmaps, and
 * invalidates and refreshes the view; an empty list only refreshes.
 */
package app.fensazo;

import android.graphics.Bitmap;

import app.photo.editor.history.UndoRedoCallback;

public class UndoRedoHandler implements UndoRedoCallback {
    /**
     * The view whose fields and history this handler reads and writes directly.
     */
    public final MaskView target;

    public UndoRedoHandler(MaskView target) {
        this.target = target;
    }

    @Override
    public void onUndo() {
        if (!this.target.isMaskMode) {
            if (this.target.undoHistory.size() > 0) {
                // Moving below the start clamps to 0, so undo at index 0 restores entry 0 again.
                this.target.undoIndex--;
                if (this.target.undoIndex < 0) {
                    this.target.undoIndex = 0;
                }
                if (this.target.mode == 1) {
                    this.target.blurBitmap = Bitmap.createBitmap(this.target.undoHistory.get(this.target.undoIndex));
                } else {
                    this.target.bitmap = Bitmap.createBitmap(this.target.undoHistory.get(this.target.undoIndex));
                }
            } else {
                // Empty history: nothing is restored, but the view is still refreshed.
                this.target.refresh();
                return;
            }
        } else if (this.target.maskUndoHistory.size() > 0) {
            this.target.maskUndoIndex--;
            if (this.target.maskUndoIndex < 0) {
                this.target.maskUndoIndex = 0;
            }
            if (this.target.mode == 1) {
                this.target.maskBlurBitmap = Bitmap.createBitmap(this.target.maskUndoHistory.get(this.target.maskUndoIndex));
            } else {
                this.target.maskBitmap = Bitmap.createBitmap(this.target.maskUndoHistory.get(this.target.maskUndoIndex));
            }
        } else {
            this.target.refresh();
            return;
        }
        // The overlays are cleared after any restore, before the redraw.
        this.target.overlayBitmap = null;
        this.target.overlayCache = null;
        this.target.invalidate();
        this.target.refresh();
    }

    @Override
    public void onRedo() {
        if (!this.target.isMaskMode) {
            if (this.target.undoHistory.size() > 0) {
                this.target.undoIndex++;
                // Stepping past the end clamps back: with 3 entries at index 2, redo moves to 3
                // and returns to 2, restoring the last entry again.
                if (this.target.undoIndex == this.target.undoHistory.size()) {
                    this.target.undoIndex = this.target.undoHistory.size() - 1;
                }
                if (this.target.mode == 1) {
                    this.target.blurBitmap = Bitmap.createBitmap(this.target.undoHistory.get(this.target.undoIndex));
                } else {
                    this.target.bitmap = Bitmap.createBitmap(this.target.undoHistory.get(this.target.undoIndex));
                }
            } else {
                this.target.refresh();
                return;
            }
        } else if (this.target.maskUndoHistory.size() > 0) {
            this.target.maskUndoIndex++;
            // Same clamp for the mask history, keeping maskUndoIndex inside the list.
            if (this.target.maskUndoIndex == this.target.maskUndoHistory.size()) {
                this.target.maskUndoIndex = this.target.maskUndoHistory.size() - 1;
            }
            if (this.target.mode == 1) {
                this.target.maskBlurBitmap = Bitmap.createBitmap(this.target.maskUndoHistory.get(this.target.maskUndoIndex));
            } else {
                this.target.maskBitmap = Bitmap.createBitmap(this.target.maskUndoHistory.get(this.target.maskUndoIndex));
            }
        } else {
            this.target.refresh();
            return;
        }
        this.target.overlayBitmap = null;
        this.target.overlayCache = null;
        this.target.invalidate();
        this.target.refresh();
    }
}
