/*
 * Binds each ToolItem's icon and title into an inflated row and reports taps by adapter index.
 * selectedPosition holds the one marked row, or -1 for none. The click handler moves the selection
 * first and then calls clickListener. Each new row can be styled by the optional layoutParams and
 * backgroundColorRes.
 */
package app.photo.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;

import app.photo.editor.model.ToolItem;

import java.util.List;

/**
 * Shows tool items as icon and title. A tap reports the item's index; when selectable, the tapped
 * item is marked and shows its active icon until another is tapped or collapse() is called.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int index);
    }

    public List<ToolItem> items;
    public Context context;
    public String tag;
    public ItemClickListener clickListener;
    public LinearLayout.LayoutParams layoutParams;
    /**
     * When false, selectedPosition is ignored while binding, and taps never change it.
     */
    public boolean selectable;
    /**
     * A value of 0 keeps the row layout's own background.
     */
    public int backgroundColorRes;
    /**
     * -1 matches no position, so no row is drawn as selected.
     */
    public int selectedPosition = -1;

    public ItemAdapter(List<ToolItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old mark clears without the previous index
     * being tracked.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void collapse() {
        setSelectedPosition(-1);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tool_menu, parent, false);
        if (layoutParams != null) {
            // Each row gets its own copy of the template params, so rows never share one params
            // object.
            view.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));
        }
        if (backgroundColorRes != 0) {
            view.setBackgroundColor(context.getResources().getColor(backgroundColorRes));
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ToolItem item = items.get(position);
        boolean selected = selectable && position == selectedPosition;
        holder.icon.setImageResource(selected ? item.activeIconRes : item.iconRes);
        holder.title.setText(item.title);
        holder.itemView.setSelected(selected);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not captured at bind time, because rows
            // can move. It is NO_POSITION while the row is being removed or a layout is pending.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectable) {
                // The selection is set before the listener runs, so the listener already sees the
                // new mark.
                setSelectedPosition(index);
            }
            if (clickListener != null) {
                clickListener.onItemClick(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imvToolIcon);
            title = itemView.findViewById(R.id.tvToolTitle);
        }
    }
}
