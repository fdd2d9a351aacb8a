// Part of the stand-in for the app's ad library (not served): hands a loaded native ad on.
package app.adlib.core.ads.loader;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private final AdLoadListener listener;

    public NativeAdLoadedListener(AdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        listener.onAdLoaded(ad);
    }
}
