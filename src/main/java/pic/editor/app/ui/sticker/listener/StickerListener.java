package pic.editor.app.ui.sticker.listener;

import pic.editor.app.model.StickerItem;

/**
 * Told which sticker of a pack was tapped.
 */
public interface StickerListener {
    /**
     * Called on each tap, so the same item can arrive more than once.
     */
    void onStickerSelected(StickerItem item);
}
