/*
 * Feeds the outer-border seek bar into the fragment's border view and mirrors the value in its
 * count label.
 */
package app.ui.border;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.border.BorderFragment;

public class BorderOuterSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final BorderFragment fragment;

    public BorderOuterSizeListener(BorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A setProgress call from code arrives with fromUser false and is ignored, so only user
        // drags resize the outer border.
        if (fromUser) {
            fragment.borderView.setOutter(progress);
            // The label shows the raw progress, e.g. progress 20 displays "20".
            fragment.tvOuterCount.setText(progress + "");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
