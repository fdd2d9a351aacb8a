/*
 * The adapter shares one piece of state, selected: onBindViewHolder reads it to colour each row,
 * and the tap handler rewrites it before asking for both affected rows to be bound again. Item
 * previews are not drawn here. Binding only chooses which view shows and hands the holder and
 * position to a callback or to the listener, which fill it later. The item count is fixed when the
 * adapter is built.
 */
package com.solvalor.newpiceditorrepo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.effect.listeners.DefaultThumbnailFilterCallback;
import app.effect.listeners.EffectAdapterListener;
import app.effect.listeners.ThumbnailFilterCallback;
import beauty.shop.starlight.photo.editor.R;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * One row of effect thumbnails. Filter rows draw each item with the GL view (through the thumbnail
 * callbacks, by filterIndexList or filterIndexArray); effect rows ask the listener for a blur
 * preview; mode rows for a view-mode preview. A tap selects the item and reports it.
 */
public class TypeEffectAdapter extends RecyclerView.Adapter<TypeEffectAdapter.ViewHolder> {
    public static final int TYPE_FILTER = 0;
    public static final int TYPE_DEFAULT_FILTER = 1;
    public static final int TYPE_EFFECT = 2;
    public static final int TYPE_MODE = 3;

    public interface Listener {
        void applyViewMode(int mode, ViewHolder holder);

        void updatePreview(int position, ViewHolder holder);
    }

    public interface ItemClickListener {
        void onItemClick(int type, int position);
    }

    public final EffectAdapterListener listener;
    public final int type;
    public final int count;
    public ItemClickListener clickListener;
    /**
     * Adapter position of the highlighted item; the first item starts highlighted.
     */
    public int selected = 0;

    public TypeEffectAdapter(EffectAdapterListener listener, int type, int count) {
        this.listener = listener;
        this.type = type;
        this.count = count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Shown again on every bind because holders are recycled; nothing in this class hides it.
        holder.imvLoading.setVisibility(View.VISIBLE);
        boolean gl = type == TYPE_FILTER || type == TYPE_DEFAULT_FILTER;
        holder.imageGL.setVisibility(gl ? View.VISIBLE : View.GONE);
        holder.imvEffect.setVisibility(gl ? View.GONE : View.VISIBLE);
        if (type == TYPE_FILTER) {
            // A new callback per bind carries this holder and position, replacing the one set for
            // the holder's previous item.
            holder.imageGL.setSurfaceCreatedCallback(new ThumbnailFilterCallback(listener, holder, position));
        } else if (type == TYPE_DEFAULT_FILTER) {
            holder.imageGL.setSurfaceCreatedCallback(new DefaultThumbnailFilterCallback(listener, holder, position));
        } else if (type == TYPE_EFFECT) {
            listener.updatePreview(position, holder);
        } else {
            listener.applyViewMode(position, holder);
        }
        holder.itemView.setBackgroundResource(position == selected ? R.color.tool_selected : R.color.tool_unselected);
        holder.itemView.setOnClickListener(v -> {
            int old = selected;
            // Read at tap time, not taken from the bound position, since the item may have moved
            // since binding.
            selected = holder.getAdapterPosition();
            // Rebinding both rows repaints their backgrounds; a tap on the already selected item
            // notifies the same row twice.
            notifyItemChanged(old);
            notifyItemChanged(selected);
            if (clickListener != null) {
                clickListener.onItemClick(type, selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imvEffect;
        public View imvLoading;
        public ImageGLSurfaceView imageGL;

        public ViewHolder(View itemView) {
            super(itemView);
            imvEffect = itemView.findViewById(R.id.imvEffect);
            imvLoading = itemView.findViewById(R.id.imvLoading);
            imageGL = itemView.findViewById(R.id.imageGL);
        }
    }
}
