/*
 * Swaps the options panel shown below the tabs when a tab is chosen; unselecting or reselecting a
 * tab does nothing.
 */
package app.fensazo;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab 0 shows the size/eraser options, tab 1 the hardness options.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final FensaZoFragment fragment;

    public TabSelectedListener(FensaZoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Every position other than 0 picks the hardness options, so a third tab would also show
        // them.
        fragment.replaceFragment(tab.getPosition() == 0 ? fragment.sizeFragment : fragment.hardnessFragment);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
