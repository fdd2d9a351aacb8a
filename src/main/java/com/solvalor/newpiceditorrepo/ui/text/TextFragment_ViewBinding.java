/*
 * Connects the views of the text editing screen to a TextFragment. The constructor looks up each
 * id in the given root view, stores the typed views in the fragment's fields, and routes clicks on
 * seven buttons to the fragment's single onViewClicked handler, which tells them apart by the
 * clicked view. The root must contain every id, because each lookup is required and fails
 * otherwise. unbind undoes all of this and may run only once; afterwards the fragment's view
 * fields are null and the seven buttons have no listeners.
 */
package com.solvalor.newpiceditorrepo.ui.text;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import beauty.shop.starlight.photo.editor.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TextFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeat call is detected.
   */
  public TextFragment target;

  /**
   * The clicked views are kept here, apart from the fragment's fields, so unbind can remove their
   * listeners even for a view such as btnEraser that has no field.
   */
  public View view_buttonCancel;
  public View view_buttonDone;
  public View view_btnEraser;
  public View view_btnExtends;
  public View view_btnDuplicate;
  public View view_btnMoveUp;
  public View view_btnMoveDown;

  public TextFragment_ViewBinding(final TextFragment target, View source) {
    this.target = target;

    View view;
    // The third argument only describes the binding for the error raised when the id is missing
    // or, in castView, when the view is not of the expected class.
    view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'onViewClicked'");
    target.buttonCancel = Utils.castView(view, R.id.buttonCancel, "field 'buttonCancel'", ImageButton.class);
    view_buttonCancel = view;
    // Each listener captures target, so it must be removed in unbind to let go of the fragment;
    // the debouncing base class filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonDone, "field 'buttonDone' and method 'onViewClicked'");
    target.buttonDone = Utils.castView(view, R.id.buttonDone, "field 'buttonDone'", ImageButton.class);
    view_buttonDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnEraser is only wired for clicks, and the fragment gets no reference to it.
    view = Utils.findRequiredView(source, R.id.btnEraser, "method 'onViewClicked'");
    view_btnEraser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExtends, "field 'btnExtends' and method 'onViewClicked'");
    target.btnExtends = Utils.castView(view, R.id.btnExtends, "field 'btnExtends'", ImageButton.class);
    view_btnExtends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDuplicate, "field 'btnDuplicate' and method 'onViewClicked'");
    target.btnDuplicate = Utils.castView(view, R.id.btnDuplicate, "field 'btnDuplicate'", Button.class);
    view_btnDuplicate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMoveUp, "field 'btnMoveUp' and method 'onViewClicked'");
    target.btnMoveUp = Utils.castView(view, R.id.btnMoveUp, "field 'btnMoveUp'", Button.class);
    view_btnMoveUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMoveDown, "field 'btnMoveDown' and method 'onViewClicked'");
    target.btnMoveDown = Utils.castView(view, R.id.btnMoveDown, "field 'btnMoveDown'", Button.class);
    view_btnMoveDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views take no clicks, so they are found and cast in one step and need no entry in the
    // view_ fields.
    target.btnNewText = Utils.findRequiredViewAsType(source, R.id.btnNewText, "field 'btnNewText'", ImageButton.class);
    target.fml_edit_sponsored = Utils.findRequiredViewAsType(source, R.id.fml_edit_sponsored, "field 'fml_edit_sponsored'", FrameLayout.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", LinearLayout.class);
    target.llMenuBottom = Utils.findRequiredViewAsType(source, R.id.llMenuBottom, "field 'llMenuBottom'", HorizontalScrollView.class);
    target.textSupportContainer = Utils.findRequiredViewAsType(source, R.id.textSupportContainer, "field 'textSupportContainer'", RelativeLayout.class);
    target.mainEditorView = Utils.findRequiredViewAsType(source, R.id.mainEditorView, "field 'mainEditorView'", RelativeLayout.class);
    target.textMenu = Utils.findRequiredViewAsType(source, R.id.textMenu, "field 'textMenu'", LinearLayout.class);
    target.layoutHeaderSupport = Utils.findRequiredViewAsType(source, R.id.layoutHeaderSupport, "field 'layoutHeaderSupport'", LinearLayout.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", View.class);
  }

  @Override
  public void unbind() {
    TextFragment target = this.target;
    // A second call fails here instead of touching the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared so it no longer holds its views while the fragment itself
    // lives on.
    target.btnDuplicate = null;
    target.btnExtends = null;
    target.btnMoveDown = null;
    target.btnMoveUp = null;
    target.btnNewText = null;
    target.buttonCancel = null;
    target.buttonDone = null;
    target.fml_edit_sponsored = null;
    target.headerView = null;
    target.llMenuBottom = null;
    target.textSupportContainer = null;
    target.mainEditorView = null;
    target.textMenu = null;
    target.layoutHeaderSupport = null;
    target.mask = null;

    // Removing the listeners ends their hold on the fragment, and the views are then dropped as
    // well.
    view_buttonCancel.setOnClickListener(null);
    view_buttonCancel = null;
    view_buttonDone.setOnClickListener(null);
    view_buttonDone = null;
    view_btnEraser.setOnClickListener(null);
    view_btnEraser = null;
    view_btnExtends.setOnClickListener(null);
    view_btnExtends = null;
    view_btnDuplicate.setOnClickListener(null);
    view_btnDuplicate = null;
    view_btnMoveUp.setOnClickListener(null);
    view_btnMoveUp = null;
    view_btnMoveDown.setOnClickListener(null);
    view_btnMoveDown = null;
  }
}
