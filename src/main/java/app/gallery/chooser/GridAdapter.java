/*
 * Fills the chooser's grid cells by reusing GalleryAdapter's binding, then adds state per cell:
 * labels shown only for albums, and a counter of how many times the photo is picked.
 */
package app.gallery.chooser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.shop.starlight.photo.editor.R;

import java.util.List;

/**
 * The chooser's grid: the cells of GalleryAdapter in a square grid cell, with a badge counting
 * how often the photo is picked. Album summaries also show their name and photo count.
 */
public class GridAdapter extends GalleryAdapter {

    public GridAdapter(Context context, List<PhotoItem> items, GridView gridView) {
        super(context, items, gridView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new cell gets its holder as a tag before super.getView, which then fills the same
            // views that are reused later.
            convertView = inflater.inflate(R.layout.layout_grid_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imgGallery);
            holder.countText = (TextView) convertView.findViewById(R.id.txtCountImage);
            holder.titleText = (TextView) convertView.findViewById(R.id.txtTitleGallery);
            convertView.setTag(holder);
        }
        super.getView(position, convertView, parent);

        PhotoItem item = items.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The name and photo count appear only on album summaries; plain photos show just the
        // thumbnail.
        holder.countText.setVisibility(item.isAlbum ? View.VISIBLE : View.GONE);
        holder.titleText.setVisibility(item.isAlbum ? View.VISIBLE : View.GONE);
        TextView badge = (TextView) convertView.findViewById(R.id.textViewSelectedItemCount);
        badge.setText(String.valueOf(item.selectedCount));
        // INVISIBLE still reserves the badge's space, while GONE removes the choose mark from the
        // layout. For example, a selectedCount of 2 shows the badge "2" and the choose mark, and 0
        // hides both.
        badge.setVisibility(item.selectedCount > 0 ? View.VISIBLE : View.INVISIBLE);
        convertView.findViewById(R.id.choose).setVisibility(item.selectedCount > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
