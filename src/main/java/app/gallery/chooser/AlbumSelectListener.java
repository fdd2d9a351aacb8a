/*
 * Opens the album at a position: the grid adapter's items become that album's photos, the grid
 * returns to the top, the album list is hidden, and the spinner shows the album's name.
 */
package app.gallery.chooser;

import android.view.View;

/**
 * Opens an album: the grid shows the album's photos in place of the album list.
 */
public class AlbumSelectListener {
    public GalleryChooserFragment fragment;

    public AlbumSelectListener(GalleryChooserFragment fragment) {
        this.fragment = fragment;
    }

    public void onAlbumSelected(int position) {
        if (position < 0 || position >= fragment.albums.size() - 1) {
            return;
        }
        fragment.gridAdapter.items = fragment.albums.get(position).photos;
        fragment.gridAdapter.notifyDataSetChanged();
        // The grid is reused across albums, so without this it would keep the previous album's
        // scroll offset.
        fragment.gridView.setSelection(0);
        fragment.albumListShown = false;
        fragment.selectedAlbumIndex = position;
        fragment.spinnerText.setText(fragment.albums.get(position).name);
        fragment.albumRecycler.setVisibility(View.GONE);
        fragment.gridView.setVisibility(View.VISIBLE);
        fragment.spinnerArrow.setRotation(180.0F);
    }
}
