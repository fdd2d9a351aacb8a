/*
 * Handles a pick in the text font list. It moves the adapter's highlight first. Then, if a text is
 * selected and the font loads, it stores the font path on that text's data, sets its paint
 * typeface and redraws it. Font paths are "font_text/" plus the name at the picked index of
 * fontNames, and typefaces come from TypefaceCache. onSelectionChanged repaints the old and new
 * rows.
 */
package app.text.listeners;

import android.graphics.Color;
import android.graphics.Typeface;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.text.TextFragment;

import app.editor.core.adapters.FontAdapter;
import app.editor.core.ui.sticker.text.TextData;
import model.TypefaceCache;
import app.util.ListUtils;

import android.content.Context;

public class TextFontSelectListener implements FontAdapter.FontSelectionListener {

    public final TextFragment fragment;

    public TextFontSelectListener(TextFragment f) { this.fragment = f; }

    @Override
    public void onFontSelected(int position) {
        // The highlight moves even when no text is selected. For example, picking row 4 after row
        // 1 stores previousPosition 1 and reports (1, 4).
        int previousSelection = fragment.fontAdapter.selectedPosition;
        fragment.fontAdapter.previousPosition = previousSelection;
        fragment.fontAdapter.selectedPosition = position;
        if (fragment.fontAdapter.fontSelectionListener != null) {
            fragment.fontAdapter.fontSelectionListener.onSelectionChanged(previousSelection, position);
        }

        // The font is applied only to a selected text and only if it loads from "font_text/" plus
        // the font name; otherwise the text keeps its current typeface and is not redrawn.
        if (fragment.selectedTextView != null && TypefaceCache.loadTypeface(fragment.activity, ListUtils.newBuilder("font_text/").append(fragment.fontNames[position]).toString()) != null) {
            TextData textData = fragment.selectedTextView.getTextData();
            // Builds the same path as the check above and loads it again through TypefaceCache to
            // get the typeface to set.
            String fontPath = ListUtils.newBuilder("font_text/").append(fragment.fontNames[position]).toString();
            Context context = fragment.activity;
            textData.fontPath = fontPath;
            if (fontPath != null) {
                Typeface typeface = TypefaceCache.loadTypeface(context, fontPath);
                if (typeface != null) {
                    textData.paint.setTypeface(typeface);
                }
            }
            fragment.selectedTextView.invalidate();
        }
    }

    @Override
    public void onSelectionChanged(int fromPosition, int toPosition) {
        // Off-screen rows have no holder and return null, so only visible rows change background.
        FontAdapter.FontItemHolder fromHolder = (FontAdapter.FontItemHolder) fragment.fontsRecycler.findViewHolderForAdapterPosition(fromPosition);
        if (fromHolder != null) {
            fromHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        FontAdapter.FontItemHolder toHolder = (FontAdapter.FontItemHolder) fragment.fontsRecycler.findViewHolderForAdapterPosition(toPosition);
        if (toHolder != null) {
            toHolder.itemView.setBackgroundResource(R.drawable.selected_color_blue);
        }
    }
}
