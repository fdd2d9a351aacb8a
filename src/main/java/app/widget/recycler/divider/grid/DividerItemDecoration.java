/*
 * Both callbacks work out the same boundary, lastRowStart, from the adapter's item count. The
 * space getItemOffsets reserves to the right of and below each cell is therefore exactly where
 * onDraw later paints the vertical and horizontal drawables, at the child's right and bottom
 * edges. Items are taken to fill one span each, row by row from position 0.
 */
package app.widget.recycler.divider.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws grid lines between the cells of a grid of spanCount columns: the horizontal drawable
 * under every row but the last, the vertical one right of every column but the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public final Drawable horizontalDivider;
    public final Drawable verticalDivider;
    public final int spanCount;

    public DividerItemDecoration(Drawable horizontalDivider, Drawable verticalDivider, int spanCount) {
        this.horizontalDivider = horizontalDivider;
        this.verticalDivider = verticalDivider;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // First position of the last row; spanCount must be positive. With 8 items and 3 columns,
        // 7 - 7 % 3 = 6, so positions 6 and 7 get no bottom gap; with 9 items it is 8 - 2 = 6 as
        // well.
        int lastRowStart = count - 1 - (count - 1) % spanCount;
        outRect.set(0, 0,
                position % spanCount == spanCount - 1 ? 0 : verticalDivider.getIntrinsicWidth(),
                position >= lastRowStart ? 0 : horizontalDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = state.getItemCount();
        int lastRowStart = count - 1 - (count - 1) % spanCount;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children whose adapter position is gone, such as ones being removed, get no lines.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position < lastRowStart) {
                horizontalDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + horizontalDivider.getIntrinsicHeight());
                horizontalDivider.draw(canvas);
            }
            if (position % spanCount != spanCount - 1) {
                verticalDivider.setBounds(child.getRight(), child.getTop(),
                        child.getRight() + verticalDivider.getIntrinsicWidth(), child.getBottom());
                verticalDivider.draw(canvas);
            }
        }
    }
}
