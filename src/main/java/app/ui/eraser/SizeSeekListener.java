/*
 * Forwards brush size seek bar changes. Every progress change, from the user or not, updates the
 * size label and calls onSizeChanged, and releasing the thumb calls onSizeTouchEnd.
 * fragment.callback must be non-null.
 */
package app.ui.eraser;

import android.widget.SeekBar;

public class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EraserFragment fragment;

    public SizeSeekListener(EraserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.sizeCount.setText(String.valueOf(progress));
        fragment.callback.onSizeChanged(progress);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.callback.onSizeTouchEnd();
    }
}
