/*
 * Rows are TextViews built in code. Names come straight from the array, and each bind loads the
 * row's typeface through TypefaceCache. The highlight follows selectedPosition, which only the
 * owner changes, so a selection change needs the owner to update that field and notify the
 * adapter.
 */
package app.editor.core.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;
import model.TypefaceCache;

/**
 * One row per font of the assets folder font_text, each written in its own typeface; the selected
 * row is highlighted and a tap is passed to the listener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontItemHolder> {

    public interface FontSelectionListener {
        void onFontSelected(int position);

        void onSelectionChanged(int fromPosition, int toPosition);
    }

    public static class FontItemHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView nameView;

        /**
         * One TextView serves as both container and name, so the highlight and the click target
         * are the text row itself.
         */
        public FontItemHolder(TextView view) {
            super(view);
            container = view;
            nameView = view;
        }
    }

    public String[] fontNames;
    public Context context;
    /** Text size of a row in px; 0 keeps 16sp. */
    public int textSizePx;
    /**
     * The row drawn highlighted; it is 0 at first, so the first font starts highlighted. A tap
     * does not change it: the listener must set it and notify the adapter.
     */
    public int selectedPosition;
    public int previousPosition;
    public FontSelectionListener fontSelectionListener;

    public FontAdapter(String[] fontNames, Context context, int textSizePx) {
        // A null array becomes empty, so getItemCount returns 0 rather than throwing.
        this.fontNames = fontNames == null ? new String[0] : fontNames;
        this.context = context;
        this.textSizePx = textSizePx;
    }

    public Typeface loadTypeface(String fontName) {
        // Names are looked up under the assets folder font_text; a null result is handled in
        // onBindViewHolder.
        return TypefaceCache.loadTypeface(context, "font_text/" + fontName);
    }

    @Override
    public FontItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setSingleLine(true);
        // A size of zero or less falls back to 16sp.
        if (textSizePx > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        }
        return new FontItemHolder(view);
    }

    @Override
    public void onBindViewHolder(FontItemHolder holder, int position) {
        String name = fontNames[position];
        // Shows the name without its last extension: "Roboto.ttf" shows "Roboto" and "a.b.ttf"
        // shows "a.b"; because the test is dot > 0, a name like ".ttf" stays whole.
        int dot = name.lastIndexOf('.');
        holder.nameView.setText(dot > 0 ? name.substring(0, dot) : name);
        Typeface typeface = loadTypeface(name);
        // Rows whose font fails to load are written in the default typeface.
        holder.nameView.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        // Both branches set a background because holders are reused and would otherwise keep a
        // stale highlight.
        if (position == selectedPosition) {
            holder.container.setBackgroundResource(R.drawable.selected_color_blue);
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.container.setOnClickListener(v -> {
            // Read at tap time so the index stays right after items move; NO_POSITION taps are
            // dropped.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION && fontSelectionListener != null) {
                fontSelectionListener.onFontSelected(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontNames.length;
    }
}
