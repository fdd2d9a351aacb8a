/*
 * Binds StretchFragment's rootView from the inflated view and clears it on unbind; a second unbind
 * throws because target is already null by then.
 */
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

    // Fails at bind time if the view has no LinearLayout with the id layout.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.layout, "field 'rootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StretchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call fail.
    this.target = null;

    target.rootView = null;
  }
}
