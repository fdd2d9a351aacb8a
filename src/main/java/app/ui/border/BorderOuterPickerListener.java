/*
 * Color-selection listener built for a BorderFragment; selecting a color takes no action here.
 */
package app.ui.border;

import com.solvalor.newpiceditorrepo.ui.border.BorderFragment;

import com.flask.colorpicker.OnColorSelectedListener;

public class BorderOuterPickerListener implements OnColorSelectedListener {
    public BorderOuterPickerListener(BorderFragment fragment) {
    }

    @Override
    public void onColorSelected(int value) {

    }
}
