/*
 * Acts as the end callback of the font-change animation and starts a second 200 ms animation. On
 * each frame it posts a refresh of the details view's auto-resize text: the text is copied again,
 * empty text becomes three dots, the size returns to 30 sp, and both views are redrawn.
 */
package app.callout.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.TypedValue;

import com.solvalor.newpiceditorrepo.ui.callout.details.CalloutDetailsFragment;

public class CalloutResizeAnimatorListener extends AnimatorListenerAdapter {

    public final CalloutDetailsFragment fragment;

    public CalloutResizeAnimatorListener(CalloutDetailsFragment f) {
        this.fragment = f;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The animated values are ignored; this animator only drives repeated refreshes. No end
        // listener is added, so the chain stops after this run.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 20);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation1 -> {
            if (fragment.detailsView != null) {
                // Posting defers the refresh to the view's message queue, so it runs after the
                // current frame callback returns.
                fragment.detailsView.post(() -> {
                    // The view may also close before this runs.
                    if (fragment.detailsView == null) {
                        return;
                    }
                    fragment.detailsView.getAutoResizeTextView().setWidth(fragment.detailsView.getAutoResizeTextView().getWidth());
                    fragment.detailsView.getAutoResizeTextView().setText(fragment.detailsView.getText());
                    if (fragment.detailsView.getAutoResizeTextView().getText().equals("")) {
                        fragment.detailsView.getAutoResizeTextView().setText("...");
                    }
                    fragment.detailsView.getAutoResizeTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0f);
                    fragment.detailsView.getAutoResizeTextView().invalidate();
                    fragment.detailsView.invalidate();
                });
            }
        });
        valueAnimator.start();
    }
}
