/*
 * Reveals the fragment's bottom sticker panel when its animation ends.
 */
package app.ui.sticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.solvalor.newpiceditorrepo.ui.sticker.StickerFragment;

public class StickerShowAnimator extends AnimatorListenerAdapter {
    public final StickerFragment fragment;

    public StickerShowAnimator(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.fragment.layoutBottomSticker.setVisibility(View.VISIBLE);
        // bringToFront moves the panel to the top of its parent's child order, so it draws above
        // its siblings and gets touches before them.
        this.fragment.layoutBottomSticker.bringToFront();
    }
}
