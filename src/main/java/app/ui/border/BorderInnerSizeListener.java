/*
 * Feeds the inner-border seek bar into the fragment's border view and mirrors the value in its
 * count label.
 */
package app.ui.border;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.border.BorderFragment;

public class BorderInnerSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final BorderFragment fragment;

    public BorderInnerSizeListener(BorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are applied; a setProgress call from code (fromUser false)
        // changes neither the border nor the label.
        if (fromUser) {
            fragment.borderView.setInner(progress);
            // Concatenating with "" turns the int into label text, e.g. 12 becomes "12".
            fragment.tvInnerCount.setText(progress + "");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
