/*
 * Hides the fragment's bottom sticker panel once its animation finishes.
 */
package app.ui.sticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.solvalor.newpiceditorrepo.ui.sticker.StickerFragment;

public class StickerHideAnimator extends AnimatorListenerAdapter {
    public final StickerFragment fragment;
    public StickerHideAnimator(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE rather than GONE keeps the panel's space in the layout, so neighbouring views
        // don't shift.
        this.fragment.layoutBottomSticker.setVisibility(View.INVISIBLE);
    }
}
