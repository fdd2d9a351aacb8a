/*
 * Drives the hue of the mask tint from a seek bar. The count label follows every change, while the
 * hue goes through mapProgress into 0–360 and is set on filterRenderer, then applyTint runs. That
 * tint step runs at most once per 350 ms while dragging and once more, unconditionally, on
 * release.
 */
package ui.mask.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;

public class HueProgressListener implements SeekBar.OnSeekBarChangeListener {
    private final MaskFragment fragment;

    public HueProgressListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        int progress = seekBar.getProgress();
        fragment.tvHueCount.setText(String.valueOf(progress));
        long timeMillis = System.currentTimeMillis();
        // Touch start stamps lastUpdateTime, so with a touch at t=1000 a change at t=1200 is
        // skipped (200 ≤ 350), and one at t=1400 is applied and becomes the new stamp.
        if (timeMillis - fragment.lastUpdateTime > 350) {
            fragment.lastUpdateTime = System.currentTimeMillis();
            fragment.hueFilter.setHue(fragment.mapProgress(progress, 0.0f, 360.0f));
            fragment.filterRenderer.setFilter(fragment.hueFilter);
            fragment.applyTint();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        fragment.tvHueCount.setText(String.valueOf(progress));
        fragment.hueFilter.setHue(fragment.mapProgress(progress, 0.0f, 360.0f));
        fragment.filterRenderer.setFilter(fragment.hueFilter);
        fragment.applyTint();
    }

}
