// Part of the stand-in for the app's ad library (not served): when the Google ad fails, the fragment
// falls back to the house ads list.
package app.adlib.core.ads.loader;

import app.ads.ui.AdLoadedHandler;

import com.google.android.gms.ads.AdListener;

public class AdEventListener extends AdListener {
    private final AdLoadedHandler handler;

    public AdEventListener(AdLoadedHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        handler.fragment.loadFileAds();
    }
}
