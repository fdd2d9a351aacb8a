package com.solvalor.newpiceditorrepo.ui.sticker.sticker;

import android.content.res.Resources;

/**
 * The height in pixels of the sticker list panel, two rows of sticker cells.
 */
public class StickerPanelSize {

    public static int height() {
        // Scales with the full screen width; a 1080 px wide screen gives 410 px, truncated from
        // 410.4.
        return (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.38f);
    }
}
