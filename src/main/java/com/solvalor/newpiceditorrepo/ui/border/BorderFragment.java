/*
 * sourceBitmap must be set before the view is created, since onCreateView hands it straight to the
 * BorderView, which holds the border settings. The bars and colour buttons start from BorderView's
 * current values and pass changes to listener objects that receive this fragment as their
 * BorderCallback. Both Done and back close the fragment, and both cast getActivity() to
 * EditActivity, so the fragment must be hosted there.
 */
package com.solvalor.newpiceditorrepo.ui.border;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import app.ui.border.BorderCallback;
import app.ui.border.BorderCancelListener;
import app.ui.border.BorderInnerCancelListener;
import app.ui.border.BorderInnerColorListener;
import app.ui.border.BorderInnerPickerListener;
import app.ui.border.BorderInnerSizeListener;
import app.ui.border.BorderOuterColorListener;
import app.ui.border.BorderOuterPickerListener;
import app.ui.border.BorderOuterSizeListener;
import app.ui.border.BorderRadiusListener;
import beauty.shop.starlight.photo.editor.R;
import pic.editor.app.base.CloseableFragment;

/**
 * Puts an inner and an outer coloured border with rounded corners round the image. Three bars set
 * the widths and the radius; the two colour buttons open a colour picker. Apply hands the framed
 * image to EditActivity.pushEditState and closes.
 */
public class BorderFragment extends CloseableFragment<Object, Object> implements BorderCallback {
    /**
     * Image to frame; read once, in onCreateView.
     */
    public Bitmap sourceBitmap;
    public BorderView borderView;
    public View btnInnerPick, btnOuterPick;
    public TextView tvInnerCount, tvOuterCount, tvRadiusCount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_border;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.border);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        // The result is rendered at the image's own size, not the on-screen size, before the
        // fragment closes.
        view.findViewById(R.id.btnDone).setOnClickListener(v -> {
            ((EditActivity) getActivity()).pushEditState(borderView.getResultBitmap());
            closeFragment();
        });
        borderView = view.findViewById(R.id.borderView);
        // With no bitmap, BorderView draws nothing.
        borderView.setBitmap(sourceBitmap);
        btnInnerPick = view.findViewById(R.id.btnInnerPick);
        btnOuterPick = view.findViewById(R.id.btnOuterPick);
        tvInnerCount = view.findViewById(R.id.tvInnerCount);
        tvOuterCount = view.findViewById(R.id.tvOuterCount);
        tvRadiusCount = view.findViewById(R.id.tvRadiusCount);
        // the size listeners follow the user only, so the start values are shown here
        setBar(view, R.id.sbInner, borderView.inner, tvInnerCount, new BorderInnerSizeListener(this));
        setBar(view, R.id.sbOuter, borderView.outter, tvOuterCount, new BorderOuterSizeListener(this));
        setBar(view, R.id.sbRadius, borderView.radius, tvRadiusCount, new BorderRadiusListener(this));
        // The pick buttons show the colours the dialogs will start from.
        btnInnerPick.setBackgroundColor(borderView.colorInner);
        btnOuterPick.setBackgroundColor(borderView.colorOutter);
        // Each tap builds a new dialog starting at the current inner colour; picking, confirming
        // and cancelling each go to their own listener.
        btnInnerPick.setOnClickListener(v -> ColorPickerDialogBuilder.with(getContext())
                .setTitle(getString(R.string.tool_colour_picker))
                .initialColor(borderView.colorInner)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new BorderInnerPickerListener(this))
                .setPositiveButton(getString(R.string.tool_ok), new BorderInnerColorListener(this))
                .setNegativeButton(getString(R.string.tool_cancel_dialog), new BorderInnerCancelListener(this))
                .build().show());
        // Same dialog for the outer colour, starting at colorOutter.
        btnOuterPick.setOnClickListener(v -> ColorPickerDialogBuilder.with(getContext())
                .setTitle(getString(R.string.tool_colour_picker))
                .initialColor(borderView.colorOutter)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new BorderOuterPickerListener(this))
                .setPositiveButton(getString(R.string.tool_ok), new BorderOuterColorListener(this))
                .setNegativeButton(getString(R.string.tool_cancel_dialog), new BorderCancelListener(this))
                .build().show());
        return view;
    }

    /**
     * Progress and label are set before the listener is attached, so the start value is never
     * reported to it as a change.
     */
    private void setBar(View root, int id, int value, TextView count, SeekBar.OnSeekBarChangeListener listener) {
        SeekBar bar = root.findViewById(id);
        bar.setProgress(value);
        count.setText(String.valueOf(value));
        bar.setOnSeekBarChangeListener(listener);
    }

    @Override
    public void onBackPressed() {
        closeFragment();
        ((EditActivity) getActivity()).finishIfNeeded();
    }
}
