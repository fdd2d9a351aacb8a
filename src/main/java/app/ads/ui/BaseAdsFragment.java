/*
 * Empty abstract Fragment base that AdsFragment extends.
 */
package app.ads.ui;

import androidx.fragment.app.Fragment;

public abstract class BaseAdsFragment extends Fragment {
}
