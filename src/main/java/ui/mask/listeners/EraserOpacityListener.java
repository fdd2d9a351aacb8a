/*
 * Throttles an eraser-opacity seek bar: while dragging, the raw progress becomes the alpha of the
 * fragment's eraserOverlay and the mask is redrawn at most once per 350 ms, and on release the
 * final value is always applied. The timestamp lives on the fragment and is shared with the other
 * seek-bar listeners.
 */
package ui.mask.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;

public class EraserOpacityListener implements SeekBar.OnSeekBarChangeListener {
    private final MaskFragment fragment;

    public EraserOpacityListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - fragment.lastUpdateTime > 350) {
            fragment.lastUpdateTime = System.currentTimeMillis();
            fragment.eraserOverlay.setAlpha(seekBar.getProgress());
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
        fragment.eraserOverlay.setAlpha(progress);
        fragment.redrawMask();
    }

}
