/*
 * Applies a color picked in the dialog to the inner border, updating both the picker button and
 * the border view.
 */
package app.ui.border;

import android.content.DialogInterface;

import com.solvalor.newpiceditorrepo.ui.border.BorderFragment;

import com.flask.colorpicker.builder.ColorPickerClickListener;

public class BorderInnerColorListener implements ColorPickerClickListener {
    public final BorderFragment fragment;

    public BorderInnerColorListener(BorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int color, Integer[] selectedColors) {
        // The button's background shows the chosen color, so the button previews the inner color
        // that the border view draws.
        fragment.btnInnerPick.setBackgroundColor(color);
        fragment.borderView.setColorInner(color);
    }
}
