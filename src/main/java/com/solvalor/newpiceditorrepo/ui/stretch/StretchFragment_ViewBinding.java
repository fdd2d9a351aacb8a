package com.solvalor.newpiceditorrepo.ui.stretch;

import android.view.View;
import android.widget.LinearLayout;

import beauty.shop.starlight.photo.editor.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class StretchFragment_ViewBinding implements Unbinder {
  public StretchFragment target;

  public StretchFragment_ViewBinding(StretchFragment target, View source) {
    this.target = target;

    // The root layout is looked up, but binding always ends by throwing, so this binding cannot be
    // completed.
    LinearLayout rootView = Utils.findRequiredViewAsType(source, R.id.layout, "field 'rootView'", LinearLayout.class);
    throw null;
  }

  @Override
  public void unbind() {
    // unbind always throws, whatever state it is in.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
