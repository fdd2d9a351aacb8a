package app.gallery.chooser;

import android.view.View;
import android.widget.AdapterView;

/**
 * An album picked in the album spinner opens in the grid, as a tap on its row does.
 */
public class AlbumSpinnerListener implements AdapterView.OnItemSelectedListener {
    public GalleryChooserFragment fragment;

    public AlbumSpinnerListener(GalleryChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner also reports its first selection after layout, so an album can open without
        // a user pick.
        new AlbumSelectListener(fragment).onAlbumSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
