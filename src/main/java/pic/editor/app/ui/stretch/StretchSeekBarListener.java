/*
 * Feeds the restore seek bar to the deform filter. Each progress change queues work through the GL
 * view's flush, and progress becomes a fraction: 50 gives an intensity of 0.5.
 */
package pic.editor.app.ui.stretch;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.stretch.StretchActivity;

/**
 * Blends the deformed image back towards the original: progress 0..100 is the restore intensity.
 */
public class StretchSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final StretchActivity activity;

    public StretchSeekBarListener(StretchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The null check is inside the queued work, so it sees the filter as it is when that work
        // runs.
        activity.imageView.flush(true, () -> {
            if (activity.deformFilter != null) {
                activity.deformFilter.restoreWithIntensity(progress / 100.0f);
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
