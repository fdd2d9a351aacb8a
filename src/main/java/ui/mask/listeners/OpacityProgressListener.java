/*
 * Controls tint opacity from a seek bar, throttled through the fragment's shared lastUpdateTime
 * like the other seek-bar listeners. The count label updates on every change, while the tint work
 * runs at most once per 350 ms and always on release. What that work is depends on
 * fragment.maskMode, which MaskModeListener sets.
 */
package ui.mask.listeners;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;

public class OpacityProgressListener implements SeekBar.OnSeekBarChangeListener {
    private final MaskFragment fragment;

    public OpacityProgressListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        int progress = seekBar.getProgress();
        fragment.tvOpacityCount.setText(String.valueOf(progress));
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - fragment.lastUpdateTime > 350) {
            fragment.lastUpdateTime = System.currentTimeMillis();
            // With a non-zero mode the progress is mapped to an alpha of 0–255 for colorOverlay
            // and applyTint redraws. Mode 0 instead discards edits by replacing editBitmap with a
            // fresh mutable copy of sourceBitmap.
            if (fragment.maskMode != 0) {
                fragment.colorOverlay.setAlpha((int) fragment.mapProgress(progress, 0.0f, 255.0f));
                fragment.applyTint();
                return;
            }
            fragment.editBitmap = fragment.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            fragment.maskView.invalidate();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        fragment.tvOpacityCount.setText(String.valueOf(progress));
        if (fragment.maskMode == 0) {
            fragment.editBitmap = fragment.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            fragment.maskView.invalidate();
            return;
        }
        fragment.colorOverlay.setAlpha((int) fragment.mapProgress(progress, 0.0f, 255.0f));
        fragment.applyTint();
    }
}
