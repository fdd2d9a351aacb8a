/*
 * Applies a color picked in the dialog to the outer border, setting the picker button's background
 * and the border view's outer color together.
 */
package app.ui.border;

import android.content.DialogInterface;

import com.solvalor.newpiceditorrepo.ui.border.BorderFragment;

import com.flask.colorpicker.builder.ColorPickerClickListener;

public class BorderOuterColorListener implements ColorPickerClickListener {
    public final BorderFragment fragment;

    public BorderOuterColorListener(BorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int color, Integer[] selectedColors) {
        // The button doubles as a swatch, so it always shows the last outer color chosen here.
        fragment.btnOuterPick.setBackgroundColor(color);
        fragment.borderView.setColorOutter(color);
    }
}
