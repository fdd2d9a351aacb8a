/*
 * Animator end listener holding a StickerFragment.AnimListener; at animation end it only runs the
 * adapter's own onAnimationEnd.
 */
package app.ui.sticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.solvalor.newpiceditorrepo.ui.sticker.StickerFragment;

public class StickerSlideListener extends AnimatorListenerAdapter {
    public final StickerFragment.AnimListener listener;

    public StickerSlideListener(StickerFragment.AnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
