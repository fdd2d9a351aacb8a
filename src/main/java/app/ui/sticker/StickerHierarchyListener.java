/*
 * Watches a sticker container's children: each added child gets a touch-up callback that copies
 * the fragment's decorate state onto it, and each removal refreshes the fragment's controls.
 */
package app.ui.sticker;

import android.view.View;
import android.view.ViewGroup;

import com.solvalor.newpiceditorrepo.ui.sticker.StickerFragment;

import app.fensazo.TextHolder;

public class StickerHierarchyListener implements  ViewGroup.OnHierarchyChangeListener{
    public final StickerFragment fragment;

    public StickerHierarchyListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every child added to this group must be a TextHolder, or the cast throws ClassCastException;
     * the decorate state is read at each touch-up, not when the child is added.
     */
    @Override
    public void onChildViewAdded(View parent, View child) {
        ((TextHolder) child)
                .setOnDecorateViewTouchUp((self) -> self.setDecorateState(this.fragment.getDecorateState()));
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // a deleted sticker is no longer the current one: the controls follow what remains
        this.fragment.updateControls();

    }
}
