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
        GalleryChooserFragment f = fragment;
        if (position < 0 || position >= f.albums.size() - 1) {
            return;
        }
        f.gridAdapter.items = f.albums.get(position).photos;
        f.gridAdapter.notifyDataSetChanged();
        f.gridView.setSelection(0);
        f.albumListShown = false;
        f.selectedAlbumIndex = position;
        f.spinnerText.setText(f.albums.get(position).name);
        f.albumRecycler.setVisibility(View.GONE);
        f.gridView.setVisibility(View.VISIBLE);
        f.spinnerArrow.setRotation(180.0F);
    }
}
