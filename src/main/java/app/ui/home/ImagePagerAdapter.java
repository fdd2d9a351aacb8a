package app.ui.home;

import androidx.fragment.app.Fragment;

import e.n.a.i_2;
import e.n.a.p;

import java.util.List;

/**
 * Pager adapter over a list of fragments that is set after construction.
 */
public class ImagePagerAdapter extends p {

    public List<Fragment> fragments;

    public ImagePagerAdapter(i_2 fm) {
        super(fm);
    }

    @Override
    public int a() {
        // Reports zero pages until the list is assigned.
        if (fragments == null)
            return 0;
        return fragments.size();
    }
}
