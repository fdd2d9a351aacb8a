/*
 * Marks the sticker screen's view as a BaseView, adding no members.
 */
package app.ui.sticker;

import app.editor.core.base.BaseView;

public interface StickerCallback extends BaseView {
}
