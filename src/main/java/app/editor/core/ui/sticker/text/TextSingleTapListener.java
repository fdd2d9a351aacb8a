/*
 * Made per sticker with the container it sits in. A tap walks the container's children, clears the
 * border of every other text sticker, shows its own, and reports the selection to the manager's
 * edit listener.
 */
package app.editor.core.ui.sticker.text;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * A tap on a sticker makes it the only selected sticker of the container it was placed in.
 */
public class TextSingleTapListener implements TextFragmentView.SingleTapListener {

    public final TextStickerManager manager;
    public final FragmentActivity activity;
    public final FrameLayout container;
    public final int index;

    public TextSingleTapListener(TextStickerManager manager, FragmentActivity activity, FrameLayout container, int index) {
        this.manager = manager;
        this.activity = activity;
        this.container = container;
        this.index = index;
    }

    @Override
    public void onSingleTap(TextFragmentView textFragmentView) {
        // Without a container, only the tapped sticker is selected and the others keep their
        // state.
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                // Only text stickers are deselected; other children are left alone.
                if (child instanceof TextFragmentView && child != textFragmentView) {
                    ((TextFragmentView) child).setDecorateViewSelected(false);
                }
            }
        }
        textFragmentView.setDecorateViewSelected(true);
        // Either the manager or its listener may be null, in which case the selection is only
        // visual.
        if (manager != null && manager.editListener != null) {
            manager.editListener.onTextSelected(textFragmentView);
        }
    }
}
