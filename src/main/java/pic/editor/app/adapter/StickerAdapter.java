/*
 * Shows the sticker thumbnails of one pack in a RecyclerView. Each cell is inflated from
 * item_sticker and can be given one shared image size. Glide fills it from the item's downloaded
 * file or its bundled asset. A tap passes that item to the listener, if one is set. The list is
 * held by reference, so its current size is what getItemCount reports.
 */
package pic.editor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import beauty.shop.starlight.photo.editor.R;
import pic.editor.app.model.StickerItem;
import pic.editor.app.ui.sticker.listener.StickerListener;

/**
 * Sticker thumbnails of one pack (assets or files); a tap hands the sticker to the listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    public ArrayList<StickerItem> items;
    public Context context;
    public StickerListener listener;
    /**
     * Size for every new cell's image; null keeps the layout's own size. Only onCreateViewHolder
     * reads it, so set it before cells are created.
     */
    public LinearLayout.LayoutParams itemLayoutParams;

    public StickerAdapter(ArrayList<StickerItem> items, Context context, StickerListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Each cell gets its own copy, so no two cells share one params object.
        if (itemLayoutParams != null) holder.image.setLayoutParams(new LinearLayout.LayoutParams(itemLayoutParams));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StickerItem item = items.get(position);
        Object source = item.filePath != null ? new File(item.filePath) : "file:///android_asset/" + item.assetPath;
        Glide.with(context).load(source).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onStickerSelected(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imvSticker);
        }
    }
}
