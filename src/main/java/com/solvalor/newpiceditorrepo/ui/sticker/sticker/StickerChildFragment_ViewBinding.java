/*
 * Binds StickerChildFragment's recyclerView: the constructor looks up the rcv_data view in the
 * inflated layout and fails if it is missing, and unbind drops the reference, which may be done
 * only once.
 */
package com.solvalor.newpiceditorrepo.ui.sticker.sticker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class StickerChildFragment_ViewBinding implements Unbinder {
  public StickerChildFragment target;

  public StickerChildFragment_ViewBinding(StickerChildFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StickerChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
