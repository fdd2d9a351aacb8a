/*
 * Loads each asset path into a grid cell with Glide and gives the cell at selectedPosition a
 * highlight background. A tap only forwards its position; the highlight moves only through
 * selectItem, which rebinds just the old and new cells. selectedPosition starts at 0, so the first
 * cell is highlighted before any tap.
 */
package app.photo.editor.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import beauty.shop.starlight.photo.editor.R;

/**
 * Grid of asset images (brushes, shapes). The selected item is highlighted and a tap reports its
 * position to onItemClickListener, which moves the selection itself.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final List<String> assetPaths;
    public OnItemClickListener onItemClickListener;
    /**
     * previousPosition is the last selection, kept only so that its cell can be redrawn.
     */
    public int selectedPosition, previousPosition;

    public ThumbnailAdapter(List<String> assetPaths) {
        this.assetPaths = assetPaths;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void selectItem(int position) {
        // The old index is saved before it is overwritten, so refreshing it redraws that cell
        // without the highlight. If the same position is chosen again, that one cell is refreshed
        // twice.
        previousPosition = selectedPosition;
        selectedPosition = position;
        refreshItem(previousPosition);
        refreshItem(selectedPosition);
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        // Paths are relative to the assets folder, and the prefix turns them into a URI that Glide
        // can load.
        Glide.with(holder.imageView).load(Uri.parse("file:///android_asset/" + assetPaths.get(position))).into(holder.imageView);
        // Both branches set the background because holders are recycled, so a reused cell must
        // lose a stale highlight. Colour 0 is transparent.
        if (position == selectedPosition) holder.itemView.setBackgroundResource(R.drawable.selected_color_blue);
        else holder.itemView.setBackgroundColor(0);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return assetPaths.size();
    }

    public static class ThumbnailHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imvThumbnail);
        }
    }
}
