package com.solvalor.newpiceditorrepo.ui.stretch;

import android.widget.LinearLayout;

import beauty.shop.starlight.photo.editor.R;

import butterknife.BindView;

import pic.editor.app.base.CloseableFragment;
import pic.editor.app.ui.stretch.StretchView;

/**
 * Exposes only the base fragment and StretchView, with its bound root layout as its one member.
 */
public class StretchFragment extends CloseableFragment<StretchView, Object> implements StretchView {
    @BindView(R.id.layout)
    public LinearLayout rootView;
}
