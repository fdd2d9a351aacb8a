/*
 * Throttles a seek bar that sets the alpha of the fragment's overlay from raw progress and calls
 * redrawMask. This happens at most once per 350 ms while dragging, and once more on release so the
 * last position is always applied. Because lastUpdateTime is shared with the other listeners, a
 * redraw by any one of them also delays the next.
 */
package ui.mask.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;

public class OpacityThrottleListener implements SeekBar.OnSeekBarChangeListener {
    private final MaskFragment fragment;

    public OpacityThrottleListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - fragment.lastUpdateTime > 350) {
            fragment.lastUpdateTime = System.currentTimeMillis();
            int progress = seekBar.getProgress();
            fragment.overlay.setAlpha(progress);
            fragment.redrawMask();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        fragment.overlay.setAlpha(progress);
        fragment.redrawMask();
    }
}
