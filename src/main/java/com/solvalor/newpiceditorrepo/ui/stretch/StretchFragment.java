package com.solvalor.newpiceditorrepo.ui.stretch;

import pic.editor.app.base.CloseableFragment;
import pic.editor.app.ui.stretch.StretchView;

/**
 * Exposes only the base fragment and StretchView, with no members of its own.
 */
public class StretchFragment extends CloseableFragment<StretchView, Object> implements StretchView {
}
