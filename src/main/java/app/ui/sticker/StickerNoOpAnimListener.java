/*
 * Animator listener holding a StickerFragment.AnimListener whose onAnimationEnd is empty, so the
 * end of the animation triggers nothing here.
 */
package app.ui.sticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.solvalor.newpiceditorrepo.ui.sticker.StickerFragment;

public class StickerNoOpAnimListener extends AnimatorListenerAdapter {
    public final StickerFragment.AnimListener listener;

    public StickerNoOpAnimListener(StickerFragment.AnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }
}
