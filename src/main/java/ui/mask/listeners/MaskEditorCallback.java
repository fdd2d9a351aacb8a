/*
 * Mask-editor view contract that adds no methods of its own to BaseView.
 */
package ui.mask.listeners;

import app.editor.core.base.BaseView;

public interface MaskEditorCallback extends BaseView {
}
