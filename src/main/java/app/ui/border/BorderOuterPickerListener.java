package app.ui.border;

import com.solvalor.newpiceditorrepo.ui.border.BorderFragment;

import g.f.a.f_2;

/**
 * Picker value callback for the outer colour; values are ignored, only the confirm listener
 * applies colour.
 */
public class BorderOuterPickerListener implements f_2 {
    public BorderOuterPickerListener(BorderFragment fragment) {
    }

    @Override
    public void a(int value) {

    }
}
