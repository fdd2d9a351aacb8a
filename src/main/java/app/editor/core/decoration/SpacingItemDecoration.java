package app.editor.core.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts spacing px between the items of a list, across for a horizontal list, down otherwise.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final boolean horizontal;

    public SpacingItemDecoration(int spacing, boolean horizontal) {
        this.spacing = spacing;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Item 0 gets no offset, so spacing only falls between items. A view with no adapter
        // position (-1) still gets spacing.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        if (horizontal) {
            outRect.left = spacing;
        } else {
            outRect.top = spacing;
        }
    }
}
