/*
 * Binds DrawImageFragment's views with Butter Knife. The constructor looks up each view by id in
 * the inflated layout, casts it to its field's type and stores it, and routes clicks on the back
 * button to onViewClicked. unbind reverses this by nulling every bound field and detaching the
 * click listener. It may run only once per binding, and the fragment must not use the bound fields
 * after it.
 */
package com.solvalor.newpiceditorrepo.ui.draw;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import beauty.shop.starlight.photo.editor.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvalor.newpiceditorrepo.ui.viewCustom.CircleSizePaint;

public class DrawImageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already cleared.
   */
  public DrawImageFragment target;

  /**
   * Kept so unbind can remove the click listener, which captures the fragment and would otherwise
   * keep it reachable through the button.
   */
  public View view_btnBack;

  public DrawImageFragment_ViewBinding(final DrawImageFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when the id is missing from the
    // layout or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    view_btnBack = view;
    // The debouncing listener keeps a quick second tap from calling onViewClicked again before the
    // first tap is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup below fails at once with its field description if the view is absent or of
    // another type. A layout missing any of these ids therefore breaks at bind time, not when the
    // field is first used.
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", ImageButton.class);
    target.btnUndo = Utils.findRequiredViewAsType(source, R.id.btnUndo, "field 'btnUndo'", ImageButton.class);
    target.btnRedo = Utils.findRequiredViewAsType(source, R.id.btnRedo, "field 'btnRedo'", ImageButton.class);
    target.btnPreview = Utils.findRequiredViewAsType(source, R.id.btnPreview, "field 'btnPreview'", ImageButton.class);
    target.rootImage = Utils.findRequiredViewAsType(source, R.id.rootImage, "field 'rootImage'", RelativeLayout.class);
    target.llSb = Utils.findRequiredViewAsType(source, R.id.llSb, "field 'llSb'", LinearLayout.class);
    target.maskUndo = Utils.findRequiredView(source, R.id.maskUndo, "field 'maskUndo'");
    target.maskRedo = Utils.findRequiredView(source, R.id.maskRedo, "field 'maskRedo'");
    target.llDraw = Utils.findRequiredViewAsType(source, R.id.llDraw, "field 'llDraw'", ConstraintLayout.class);
    target.llEraser = Utils.findRequiredViewAsType(source, R.id.llEraser, "field 'llEraser'", ConstraintLayout.class);
    target.llText = Utils.findRequiredViewAsType(source, R.id.llText, "field 'llText'", ConstraintLayout.class);
    target.llShape = Utils.findRequiredViewAsType(source, R.id.llShape, "field 'llShape'", ConstraintLayout.class);
    target.tvDraw = Utils.findRequiredViewAsType(source, R.id.tvDraw, "field 'tvDraw'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.tvEraser = Utils.findRequiredViewAsType(source, R.id.tvEraser, "field 'tvEraser'", TextView.class);
    target.tvShape = Utils.findRequiredViewAsType(source, R.id.tvShape, "field 'tvShape'", TextView.class);
    target.imvDraw = Utils.findRequiredViewAsType(source, R.id.imvDraw, "field 'imvDraw'", ImageView.class);
    target.imvEraser = Utils.findRequiredViewAsType(source, R.id.imvEraser, "field 'imvEraser'", ImageView.class);
    target.imvShape = Utils.findRequiredViewAsType(source, R.id.imvShape, "field 'imvShape'", ImageView.class);
    target.imvText = Utils.findRequiredViewAsType(source, R.id.imvText, "field 'imvText'", ImageView.class);
    target.tvSbTitle = Utils.findRequiredViewAsType(source, R.id.tvSbTitle, "field 'tvSbTitle'", TextView.class);
    target.sbSize = Utils.findRequiredViewAsType(source, R.id.sbSize, "field 'sbSize'", SeekBar.class);
    target.sbHardness = Utils.findRequiredViewAsType(source, R.id.sbHardness, "field 'sbHardness'", SeekBar.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvAmountHardness = Utils.findRequiredViewAsType(source, R.id.tvAmountHardness, "field 'tvAmountHardness'", TextView.class);
    target.tvSbTitleHardness = Utils.findRequiredViewAsType(source, R.id.tvSbTitleHardness, "field 'tvSbTitleHardness'", TextView.class);
    target.fml_edit_sponsored = Utils.findRequiredViewAsType(source, R.id.fml_edit_sponsored, "field 'fml_edit_sponsored'", FrameLayout.class);
    // The cast needs the layout to declare this id as a CircleSizePaint or a subclass of it.
    target.circleSizePaint = Utils.findRequiredViewAsType(source, R.id.circleSizePaint, "field 'circleSizePaint'", CircleSizePaint.class);
  }

  @Override
  public void unbind() {
    DrawImageFragment target = this.target;
    // A second call throws instead of passing silently, because the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment is held in a local variable so the field can be cleared first and the nulling
    // below still reaches it.
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment stops holding views from
    // a layout that is being discarded.
    target.btnBack = null;
    target.btnDone = null;
    target.btnUndo = null;
    target.btnRedo = null;
    target.btnPreview = null;
    target.rootImage = null;
    target.llSb = null;
    target.maskUndo = null;
    target.maskRedo = null;
    target.llDraw = null;
    target.llEraser = null;
    target.llText = null;
    target.llShape = null;
    target.tvDraw = null;
    target.tvText = null;
    target.tvEraser = null;
    target.tvShape = null;
    target.imvDraw = null;
    target.imvEraser = null;
    target.imvShape = null;
    target.imvText = null;
    target.tvSbTitle = null;
    target.sbSize = null;
    target.sbHardness = null;
    target.tvAmount = null;
    target.tvAmountHardness = null;
    target.tvSbTitleHardness = null;
    target.fml_edit_sponsored = null;
    target.circleSizePaint = null;

    // btnBack is the only view given a listener in the constructor, so it is the only one
    // detached.
    view_btnBack.setOnClickListener(null);
    view_btnBack = null;
  }
}
