/*
 * Declares no members of its own beyond those of BaseView.
 */
package app.effect.listeners;

import app.editor.core.base.BaseView;

public interface EffectListener extends BaseView {

}
