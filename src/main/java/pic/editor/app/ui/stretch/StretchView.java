package pic.editor.app.ui.stretch;

import app.editor.core.base.BaseView;

/**
 * The view side of the stretch screen.
 */
public interface StretchView extends BaseView {
}
