// Stand-in for Google Mobile Ads (not served): the frame that holds a native ad's asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Only stores the views and ad it is given; the library's view also registers the ad for click and
 * impression tracking.
 */
public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView, iconView, priceView, storeView, starRatingView, advertiserView;
    private MediaView mediaView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) { headlineView = view; }
    public View getHeadlineView() { return headlineView; }
    public void setBodyView(View view) { bodyView = view; }
    public View getBodyView() { return bodyView; }
    public void setCallToActionView(View view) { callToActionView = view; }
    public void setIconView(View view) { iconView = view; }
    public View getIconView() { return iconView; }
    public void setMediaView(MediaView view) { mediaView = view; }
    public View getPriceView() { return priceView; }
    public View getStoreView() { return storeView; }
    public View getStarRatingView() { return starRatingView; }
    public View getAdvertiserView() { return advertiserView; }
    public void setNativeAd(UnifiedNativeAd ad) { nativeAd = ad; }
}
