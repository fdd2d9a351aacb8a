/*
 * Marks the border screen's view as a BaseView, adding no members.
 */
package app.ui.border;

import app.editor.core.base.BaseView;

public interface BorderCallback extends BaseView {
}
