/*
 * Walks the container's children and turns selection off on every TextHolder except the one passed
 * in. The chosen one's own state is left untouched, and children of other types are skipped.
 * StickerView calls it from onTouchDown after selecting itself.
 */
package app.ui.sticker.view;

import android.view.View;

import com.solvalor.newpiceditorrepo.ui.viewCustom.TextStickerFrameLayout;

import app.fensazo.TextHolder;

/**
 * Keeps one sticker selected in its frame layout: picking one clears the others' selection.
 */
public class TextStickerSelectedListener {
    public TextStickerFrameLayout container;

    public TextStickerSelectedListener(TextStickerFrameLayout container) {
        this.container = container;
    }

    public void onStickerSelected(TextHolder selected) {
        if (container == null) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child != selected && child instanceof TextHolder) {
                ((TextHolder) child).setDecorateViewSelected(false);
            }
        }
    }
}
