/*
 * Renders the ad object that the ad library passes back into the views of an AdsFragment. A banner
 * AdView is moved into the fragment's banner container and loaded there. A UnifiedNativeAd has its
 * assets wired into the fragment's existing native ad view and card layout. Each branch leaves
 * exactly one of the banner container and the native layout visible. The handler reads the
 * fragment's view fields at every call, so ads must only reach it after the fragment's
 * onCreateView has assigned them.
 */
package app.ads.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import beauty.shop.starlight.photo.editor.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.adlib.core.ads.loader.AdLoadListener;

public class AdLoadedHandler implements AdLoadListener {
    public final AdsFragment fragment;

    @Override
    public void onAdLoaded(Object adObject) {
        // Null input and any other type fall through without changing either view's visibility.
        if (adObject != null) {
            if (adObject instanceof AdView) {
                AdView adView = (AdView) adObject;
                //check parent if not null remove
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // addView would throw if the AdView still had a parent, which is why it is
                // detached just above.
                fragment.bannerContainer.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                // The banner fetches its own ad here, so the AdView handed in does not need to be
                // loaded yet, as with the one AdsFragment builds itself.
                adView.loadAd(adRequest);
                fragment.bannerContainer.setVisibility(View.VISIBLE);
                fragment.nativeAdsLayout.setVisibility(View.GONE);
            } else if (adObject instanceof UnifiedNativeAd) {
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) adObject;
                UnifiedNativeAdView adView = fragment.nativeAdView;
                View adLayout = fragment.rootCard;
                nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoCallbackListener(fragment));
                MediaView mediaView = (MediaView) adLayout.findViewById(R.id.ad_media);
                adView.setMediaView(mediaView);
                // Images that the media view adds later are switched to center-crop by
                // CenterCropListener.
                mediaView.setOnHierarchyChangeListener(new CenterCropListener(fragment));
                adView.setHeadlineView(adLayout.findViewById(R.id.ad_headline));
                adView.setBodyView(adLayout.findViewById(R.id.ad_body));
                adView.setCallToActionView(adLayout.findViewById(R.id.onClickItem));
                adView.setIconView(adLayout.findViewById(R.id.ad_app_icon));

                // Text assets are read through the native ad's public getters.
                TextView headlineView = (TextView) adView.getHeadlineView();
                headlineView.setText(nativeAd.getHeadline());
                TextView bodyView = (TextView) adView.getBodyView();
                bodyView.setText(nativeAd.getBody());
                Button btAction = (Button) adLayout.findViewById(R.id.ad_call_to_action);
                btAction.setText(nativeAd.getCallToAction());
                // A missing icon uses INVISIBLE, so its space stays in the layout, whereas a
                // missing rating or advertiser uses GONE below and collapses.
                if (nativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                // Price, store, rating and advertiser are handled only when a matching view is
                // registered on the native view, and each is shown only if the ad supplies that
                // asset.
                if (adView.getPriceView() != null) {
                    if (nativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                    }
                }
                if (adView.getStoreView() != null) {
                    if (nativeAd.getStore() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                    }
                }
                if (adView.getStarRatingView() != null) {
                    if (nativeAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.GONE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                }
                if (adView.getAdvertiserView() != null) {
                    if (nativeAd.getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.GONE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                }
                // The ad is bound last, after every asset view has been registered and filled.
                adView.setNativeAd(nativeAd);
                // Switches the display from banner to native, the mirror of the banner branch.
                fragment.bannerContainer.setVisibility(View.GONE);
                fragment.nativeAdsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public AdLoadedHandler(AdsFragment fragment) {
        this.fragment = fragment;
    }
}
