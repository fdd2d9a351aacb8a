package app.base;

import android.widget.SeekBar;

/**
 * A seek bar listener that does nothing; subclasses override the callbacks they need.
 */
public class BaseSeekAdapter implements SeekBar.OnSeekBarChangeListener {

    /**
     * Every callback is empty, so a subclass may override just the one it needs.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
