/*
 * Marker interface extending BaseView; it declares no members of its own.
 */
package app.callout;

import app.editor.core.base.BaseView;

public interface CalloutDataHolder extends BaseView {
}
