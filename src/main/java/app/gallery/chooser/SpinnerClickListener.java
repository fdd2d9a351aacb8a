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
        // A hidden album list is shown over the photo grid, with the arrow reset.
        if (fragment.albumRecycler.getVisibility() != View.VISIBLE) {
            fragment.albumRecycler.setVisibility(View.VISIBLE);
            fragment.gridView.setVisibility(View.GONE);
            fragment.spinnerArrow.setRotation(0.0F);
        } else if (!fragment.albumListShown) {
            new AlbumSelectListener(fragment).onAlbumSelected(fragment.selectedAlbumIndex);
        }
    }
}
