package app.gallery.chooser;

import android.view.View;

/**
 * The album header switches between the album list and the photos of the album opened last.
 */
public class SpinnerClickListener implements View.OnClickListener {
    public GalleryChooserFragment fragment;

    public SpinnerClickListener(GalleryChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        GalleryChooserFragment f = fragment;
        if (f.albumRecycler.getVisibility() != View.VISIBLE) {
            f.albumRecycler.setVisibility(View.VISIBLE);
            f.gridView.setVisibility(View.GONE);
            f.spinnerArrow.setRotation(0.0F);
        } else if (!f.albumListShown) {
            new AlbumSelectListener(f).onAlbumSelected(f.selectedAlbumIndex);
        }
    }
}
