// Stand-in for Google Mobile Ads (not served): a banner view that stays empty, since no ad loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Does nothing here; the real view requests and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
