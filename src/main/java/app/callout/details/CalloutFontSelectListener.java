/*
 * Applies a picked font to the open callout details view and moves the font list's highlight. It
 * then runs two 200 ms animations back to back, and each frame rebuilds the auto-resize text view.
 * onFontSelected updates the adapter's previous and selected positions, then reports both to the
 * adapter's selection listener. onSelectionChanged repaints the two affected rows. Every deferred
 * step rechecks detailsView for null, because closing the details screen clears it.
 */
package app.callout.details;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.util.TypedValue;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.callout.details.CalloutDetailsFragment;

import app.editor.core.adapters.FontAdapter;

public class CalloutFontSelectListener implements FontAdapter.FontSelectionListener {

    public final CalloutDetailsFragment fragment;

    public CalloutFontSelectListener(CalloutDetailsFragment f) {
        this.fragment = f;
    }

    @Override
    public void onFontSelected(int position) {
        // With no details view open the pick is ignored entirely, including the list highlight and
        // the adapter positions.
        if (fragment.detailsView != null) {
            fragment.detailsView.setTypeface(fragment.fontAdapter.loadTypeface(fragment.fontNames[position]));
            // The animated 0 to 20 values are never read. The animator only acts as a ticker that
            // reruns the update on each frame for 200 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 20);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(animation -> {
                if (fragment.detailsView != null) {
                    fragment.detailsView.post(() -> {
                        // The view may also close before this runs.
                        if (fragment.detailsView == null) {
                            return;
                        }
                        fragment.detailsView.getAutoResizeTextView().setWidth(fragment.detailsView.getAutoResizeTextView().getWidth());
                        // The text is copied again from detailsView on every frame, and empty text
                        // is shown as three dots. The size is also reset to 30 sp each time.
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
            // When this first animation ends, CalloutResizeAnimatorListener starts a second 200 ms
            // run of the same refresh, so the text is rebuilt for about 400 ms in all.
            valueAnimator.addListener(new CalloutResizeAnimatorListener(fragment));
            valueAnimator.start();
            // previous must be read before selectedPosition is overwritten. For example, moving
            // from row 2 to row 5 stores previousPosition 2 and reports (2, 5).
            int previous = fragment.fontAdapter.selectedPosition;
            fragment.fontAdapter.previousPosition = previous;
            fragment.fontAdapter.selectedPosition = position;
            if (fragment.fontAdapter.fontSelectionListener != null) {
                fragment.fontAdapter.fontSelectionListener.onSelectionChanged(previous, position);
            }
        }
    }

    @Override
    public void onSelectionChanged(int lastPosition, int newPosition) {
        // Rows scrolled off screen have no holder and return null, so only visible rows are
        // repainted here.
        FontAdapter.FontItemHolder fromHolder = (FontAdapter.FontItemHolder) fragment.reFont.findViewHolderForAdapterPosition(lastPosition);
        if (fromHolder != null) {
            fromHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        FontAdapter.FontItemHolder toHolder = (FontAdapter.FontItemHolder) fragment.reFont.findViewHolderForAdapterPosition(newPosition);
        if (toHolder != null) {
            toHolder.itemView.setBackgroundResource(R.drawable.selected_color_blue);
        }
    }
}
