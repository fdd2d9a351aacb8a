package app.editor.overlay;

import android.view.View;

/**
 * Clears the fragment's selection when a sticker loses focus and closes the adjust panel, because
 * its sliders act only on a selected sticker; a touched sticker becomes the selection.
 */
public class StickerDeselectListener implements StickerItem.OnStickerDeselectListener {
    public final OverlayFragment fragment;

    public StickerDeselectListener(OverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStickerDeselected(StickerItem stickerItem) {
        fragment.selectedSticker = null;
        if (fragment.adjustLayout.getVisibility() == View.VISIBLE) {
            fragment.adjustLayout.setVisibility(View.INVISIBLE);
            fragment.adjustMenu.setSelected(false);
        }
    }

    /**
     * Makes the touched sticker the one the adjust and eraser panels work on, with the sliders
     * showing its values.
     */
    @Override
    public void onStickerSelected(StickerItem stickerItem) {
        fragment.selectedSticker = stickerItem;
        fragment.opacitySeekBar.setProgress(Math.round(stickerItem.getBitmapAlpha() * 100f / 255f));
        fragment.blurSeekBar.setProgress(stickerItem.sizeBlur);
    }
}
