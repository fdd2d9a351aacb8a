/*
 * Swatches are plain Views sized in code, with no layout file. The selected state lives on each
 * ColorItem, so selectPosition and onBindViewHolder share the list, and each bind rebuilds a
 * swatch from its item's colour and flag.
 */
package app.editor.core.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.editor.core.model.ColorItem;

/**
 * A row of round colour swatches; "none" is an empty ring. The selected swatch gets a white ring
 * and a tap is passed to clickListener.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    public interface ClickListener {
        void onColorClick(int position);
    }

    public static class ColorHolder extends RecyclerView.ViewHolder {
        public ColorHolder(View view) {
            super(view);
        }
    }

    /**
     * The caller's list itself, not a copy, so its entries and selected flags are shared with
     * whoever built it.
     */
    public ArrayList<ColorItem> items;
    public ClickListener clickListener;

    public ColorAdapter(ArrayList<ColorItem> items) {
        this.items = items;
    }

    /** -1 selects none. */
    public void selectPosition(int position) {
        // Sets every flag, so at most one stays true: selectPosition(2) on five items leaves only
        // index 2 selected, and -1 or any index past the end clears them all.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        // The whole list is redrawn because both the old and the new selection change.
        notifyDataSetChanged();
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        // A 36dp square; at density 2 that is 72px with a 12px margin on each side, a 96px cell.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0f, parent.getResources().getDisplayMetrics());
        int margin = size / 6;
        ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        ColorItem item = items.get(position);
        float density = holder.itemView.getResources().getDisplayMetrics().density;
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        // Checked before parsing, as Color.parseColor throws IllegalArgumentException for a string
        // it cannot read.
        if ("none".equals(item.color)) {
            swatch.setColor(Color.TRANSPARENT);
            // A 2dp dashed ring of 4dp dashes and 3dp gaps, white when selected.
            swatch.setStroke((int) (2 * density), item.selected ? Color.WHITE : Color.GRAY, 4 * density, 3 * density);
        } else {
            swatch.setColor(Color.parseColor(item.color));
            // A selected swatch gets a 3dp white ring, the others a 1dp dark grey one.
            swatch.setStroke((int) ((item.selected ? 3 : 1) * density), item.selected ? Color.WHITE : Color.DKGRAY);
        }
        holder.itemView.setBackground(swatch);
        holder.itemView.setOnClickListener(v -> {
            // Position is read at tap time, so rows moved since binding report their current
            // index; taps during a pending layout (NO_POSITION) or with no listener are dropped.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION && clickListener != null) {
                clickListener.onColorClick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
