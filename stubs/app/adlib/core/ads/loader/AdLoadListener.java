// Part of the stand-in for the app's ad library (not served): receives a loaded ad.
package app.adlib.core.ads.loader;

public interface AdLoadListener {
    void onAdLoaded(Object adObject);
}
