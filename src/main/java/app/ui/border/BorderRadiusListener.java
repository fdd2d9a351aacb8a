/*
 * Feeds the corner-radius seek bar into the fragment's border view and mirrors the value in its
 * count label.
 */
package app.ui.border;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.border.BorderFragment;

public class BorderRadiusListener implements SeekBar.OnSeekBarChangeListener {
    public final BorderFragment fragment;

    public BorderRadiusListener(BorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made from code (fromUser false) leave both the radius and the label as they
        // were.
        if (fromUser) {
            fragment.borderView.setRadius(progress);
            // The label shows the raw progress, so progress 8 displays "8".
            fragment.tvRadiusCount.setText(progress + "");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
