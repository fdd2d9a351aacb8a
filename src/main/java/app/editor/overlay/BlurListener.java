/*
 * Sends the blur slider's value unchanged to the selected sticker, and does nothing while no
 * sticker is selected.
 */
package app.editor.overlay;

import android.widget.SeekBar;

public class BlurListener implements SeekBar.OnSeekBarChangeListener {
    public final OverlayFragment fragment;

    public BlurListener(OverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        StickerItem stickerItem = fragment.selectedSticker;
        if (stickerItem != null) {
            fragment.selectedSticker.setSizeBlur(progress);
        }
    }

    /**
     * Blur is applied live in onProgressChanged, so the touch start and stop callbacks have no
     * work to do.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
