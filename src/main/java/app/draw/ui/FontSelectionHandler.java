/*
 * Applies a font picked in the text fragment's grid and moves the selection highlight.
 * onFontSelected records the old and new positions in the adapter and reports them through the
 * adapter's listener, which TextDrawFragment sets to this same handler. It then loads the typeface
 * from the font_text assets folder into the input field, while onSelectionChanged repaints the
 * affected grid cells.
 */
package app.draw.ui;

import android.graphics.Typeface;

import beauty.shop.starlight.photo.editor.R;

import app.util.ListUtils;
import app.editor.core.adapters.FontAdapter;

public class FontSelectionHandler implements FontAdapter.FontSelectionListener {

    public final TextDrawFragment owner;

    public FontSelectionHandler(TextDrawFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFontSelected(int position) {

        // The chained assignment saves the prior selection as previousPosition before
        // selectedPosition is overwritten.
        int oldSelectedPosition = owner.fontAdapter.previousPosition = owner.fontAdapter.selectedPosition;
        owner.fontAdapter.selectedPosition = position;

        if (owner.fontAdapter.fontSelectionListener != null) {
            owner.fontAdapter.fontSelectionListener.onSelectionChanged(oldSelectedPosition, position);
        }

        Typeface typeface = Typeface.createFromAsset(
                owner.requireActivity().getAssets(),
                ListUtils.newBuilder("font_text/")
                        .append(owner.fontNames[position])
                        .toString());

        owner.inputEditText.setTypeface(typeface);
        owner.inputEditText.requestLayout();
    }

    @Override
    public void onSelectionChanged(int oldPosition, int newPosition) {
        FontAdapter.FontItemHolder oldHolder = (FontAdapter.FontItemHolder) owner.fontRecycler.findViewHolderForAdapterPosition(oldPosition);
        // findViewHolderForAdapterPosition returns null for cells not currently laid out, so
        // off-screen items are skipped; colour 0 is fully transparent.
        if (oldHolder != null) {
            oldHolder.container.setBackgroundColor(0);
        }

        FontAdapter.FontItemHolder newHolder = (FontAdapter.FontItemHolder)
                owner.fontRecycler.findViewHolderForAdapterPosition(newPosition);

        if (newHolder != null) {
            newHolder.container.setBackgroundResource(R.drawable.selected_color_blue);
        }
    }
}
