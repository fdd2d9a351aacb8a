/*
 * Maps the opacity slider onto the selected sticker's bitmap alpha. StickerDeselectListener does
 * the reverse mapping when a sticker is selected.
 */
package app.editor.overlay;

import android.widget.SeekBar;

public class OpacityListener implements SeekBar.OnSeekBarChangeListener {
    public final OverlayFragment fragment;

    public OpacityListener(OverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no sticker selected, the slider still moves but nothing changes; for example,
        // progress 50 gives 127.5, which truncates to alpha 127.
        if (fragment.selectedSticker != null) {
            // Map the 0..100 progress onto a 0..255 alpha value
            fragment.selectedSticker.setBitmapAlpha((int) (progress * 255f / 100f + 0f));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
