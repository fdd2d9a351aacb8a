/*
 * Adapts a GalleryAdapter, which offers getView and getCount, to a RecyclerView. Each row is
 * inflated here and given a GalleryAdapter.ViewHolder as its tag; the wrapped adapter then draws
 * into it on each bind. The row count comes from that same adapter, and a tap reports the row's
 * current position to AlbumSelectListener.
 */
package app.gallery.chooser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;

import java.util.List;

/**
 * The album list: one row per album summary (cover thumbnail, name, photo count), drawn by a
 * GalleryAdapter. A row tap hands its position to the listener.
 */
public class AlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumRecyclerAdapter.Holder> {
    /**
     * Holds the album items and draws every row, so binding and counting both go through it.
     */
    public GalleryAdapter rows;
    public AlbumSelectListener listener;

    public AlbumRecyclerAdapter(Context context, List<PhotoItem> items, GridView gridView, AlbumSelectListener listener) {
        this.rows = new GalleryAdapter(context, items, gridView);
        this.listener = listener;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder is attached as the tag before any bind, as GridAdapter does before calling
        // GalleryAdapter.getView.
        View view = rows.inflater.inflate(R.layout.layout_spinner_item, parent, false);
        GalleryAdapter.ViewHolder holder = new GalleryAdapter.ViewHolder();
        holder.titleText = (TextView) view.findViewById(R.id.txtTitleGallery);
        holder.countText = (TextView) view.findViewById(R.id.txtCountImage);
        holder.thumbnail = (ImageView) view.findViewById(R.id.imgGallery);
        view.setTag(holder);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // The view returned by getView is ignored, so the row shows whatever the wrapped adapter
        // draws into itemView, passed in as convertView.
        rows.getView(position, holder.itemView, null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so a row moved
                // since binding still reports its own album; NO_POSITION, seen while the row is
                // being removed, is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onAlbumSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.getCount();
    }
}
