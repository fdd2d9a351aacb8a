/*
 * Declares a marker interface that adds no members to BaseView.
 */
package app.draw.ui;

import app.editor.core.base.BaseView;

public interface DrawControls extends BaseView
{
}
