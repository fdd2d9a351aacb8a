/*
 * Forwards hardness seek bar changes. Every progress change, whether from the user or not, updates
 * the hardness label and calls onHardnessChanged, and releasing the thumb calls
 * onHardnessTouchEnd. fragment.callback must be set.
 */
package app.ui.eraser;

import android.widget.SeekBar;

public class HardnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserFragment fragment;

    public HardnessSeekListener(EraserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.hardnessCount.setText(String.valueOf(progress));
        fragment.callback.onHardnessChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.callback.onHardnessTouchEnd();
    }
}
