/*
 * Marker interface extending BaseView; it declares no members of its own.
 */
package app.text.listeners;

import app.editor.core.base.BaseView;

public interface TextOptionsHolder extends BaseView {

}
