package app.base;

import android.widget.SeekBar;

/**
 * A seek bar listener that only reports progress changes; the tracking callbacks do nothing.
 */
public abstract class UserSeekAdapter implements SeekBar.OnSeekBarChangeListener {

    public abstract void onProgressUpdated(SeekBar seekBar, int progress, boolean fromUser);

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        onProgressUpdated(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
