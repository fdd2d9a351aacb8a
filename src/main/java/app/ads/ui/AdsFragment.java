/*
 * Hosts one ad slot that shows a Google Mobile Ads banner, a unified native ad, or an app
 * promotion fetched from the app's own server. onCreateView inflates the layout, captures the
 * shared view fields and picks a source. It uses the server when loadFromServer is set. Otherwise
 * it tries a native ad unit from AdConfig, then a banner unit from AdManager, then the server
 * again. Mobile Ads results go through AdLoadedHandler, while server results go through
 * loadFileAds and showAd, which fill the same card views by hand and install their own click
 * handling. cornerRadius, loadFromServer and layoutOverride are read only in onCreateView, so they
 * must be set before the view is created.
 */
package app.ads.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import beauty.shop.starlight.photo.editor.R;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solvalor.newpiceditorrepo.ads.model.Ads;
import com.solvalor.newpiceditorrepo.ads.model.AdsResponse;
import com.solvalor.newpiceditorrepo.network.APIClient;
import com.solvalor.newpiceditorrepo.network.GetData;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import e.v.AppUtils;

import app.adlib.core.ads.config.AdConfig;
import app.adlib.core.ads.loader.AdEventListener;
import app.adlib.core.ads.loader.AdManager;
import app.adlib.core.ads.loader.AdUtils;
import app.adlib.core.ads.loader.NativeAdLoadedListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AdsFragment extends BaseAdsFragment {
    /**
     * The view fields below are assigned in onCreateView and read by AdLoadedHandler and showAd;
     * they are null before then.
     */
    public CardView rootCard;
    public FrameLayout bannerContainer;
    public View nativeAdsLayout;
    public UnifiedNativeAdView nativeAdView;
    /**
     * Corner radius in dp; a value of 0 or less keeps the layout's own radius.
     */
    public int cornerRadius = 0;
    /**
     * Set in onCreate; loadFileAds uses it to read this app's package name.
     */
    public FragmentActivity activity;
    public boolean loadFromServer = false;
    /**
     * A nonzero layout resource replaces ads_fragment and must contain the same view ids, since
     * each one is looked up below.
     */
    public int layoutOverride = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(layoutOverride == 0 ? R.layout.ads_fragment : layoutOverride, container, false);
        nativeAdsLayout = root.findViewById(R.id.fmlNativeAds);
        bannerContainer = root.findViewById(R.id.bannerAds);
        rootCard = root.findViewById(R.id.rootView);
        nativeAdView = root.findViewById(R.id.tnaRoot);

        // Converts dp to px by multiplying by densityDpi/160, so a radius of 8 at 480 dpi gives 8
        // * 3 = 24 px.
        if (cornerRadius > 0)
            rootCard.setRadius(cornerRadius * (root.getContext().getResources().getDisplayMetrics().densityDpi
                    / (float) DisplayMetrics.DENSITY_DEFAULT));

        if (loadFromServer) {
            loadFileAds();
        } else {
            Context context = getContext();
            String nativeAdUnitId = AdConfig.getInstance().getString(context, AppUtils.nativeAdUnitIdKey);
            AdLoadedHandler handler = new AdLoadedHandler(this);
            if (AdUtils.isEmpty(nativeAdUnitId)) {
                // No native ad unit: fall back to a banner, or to the server's own ads.
                String bannerAdUnitId = AdManager.getInstance().getBannerAdUnitId(context);
                if (AdUtils.isEmpty(bannerAdUnitId)) {
                    // handler.fragment is this fragment, so this calls loadFileAds on itself.
                    handler.fragment.loadFileAds();
                } else {
                    AdView bannerView = new AdView(context);
                    bannerView.setAdUnitId(bannerAdUnitId);
                    // The banner is not loaded here; AdLoadedHandler adds it to the container and
                    // calls loadAd.
                    bannerView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    handler.onAdLoaded(bannerView);
                }
            } else {
                // Both listeners wrap the same handler.
                NativeAdLoadedListener nativeListener = new NativeAdLoadedListener(handler);
                AdEventListener adListener = new AdEventListener(handler);
                AdLoader loader = new AdLoader.Builder(context, nativeAdUnitId)
                        .forUnifiedNativeAd(nativeListener)
                        .withAdListener(adListener)
                        .build();
                // Results arrive asynchronously through the two listeners, after this method has
                // already returned the view.
                loader.loadAd(new AdRequest.Builder().build());
            }
        }

        return root;
    }

    /**
     * Fetches the promotion list asynchronously and shows at most one entry from it.
     */
    public final void loadFileAds() {
        Callback<AdsResponse> callback = new Callback<AdsResponse>() {
            @Override
            public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
                // body() is null for an unsuccessful response, in which case nothing changes.
                AdsResponse model = response.body();
                if (model != null) {
                    ArrayList<Ads> ads = model.getArrayAds();
                    if (ads == null) return;

                    String packageName = activity.getApplicationContext().getPackageName();

                    // Only lists with one or two entries are shown; empty or longer lists leave
                    // the views untouched. With two entries where the first names this app's own
                    // package, even in different case, the second entry is shown.
                    if (ads.size() == 1) {
                        showAd(ads.get(0));
                    } else if (ads.size() == 2) {
                        // Skip the ad that promotes this app itself
                        if (packageName.equalsIgnoreCase(ads.get(0).getPackageName()))
                            showAd(ads.get(1));
                        else
                            showAd(ads.get(0));
                    }
                }
            }
            @Override
            public void onFailure(Call<AdsResponse> call, Throwable t) {
                // A network failure hides the native layout, and the banner container keeps its
                // current state.
                nativeAdsLayout.setVisibility(View.GONE);
            }
        };
        Retrofit client = APIClient.getClient();
        GetData service = client.create(GetData.class);
        Call<AdsResponse> call = service.getFileAds();
        call.enqueue(callback);
    }

    /**
     * Fills the native card directly from a server entry instead of through
     * UnifiedNativeAdView.setNativeAd, so clicks are handled here.
     */
    public void showAd(Ads ads) {
        nativeAdsLayout.setVisibility(View.VISIBLE);
        RoundedImageView imgAppIcon = rootCard.findViewById(R.id.ad_app_icon);
        TextView tvTitle = rootCard.findViewById(R.id.ad_headline);
        TextView adSubTitle = rootCard.findViewById(R.id.ad_body);
        ImageView imvAdNative = rootCard.findViewById(R.id.imvCover);
        Button btAction = rootCard.findViewById(R.id.ad_call_to_action);
        // The button does not consume taps itself.
        btAction.setClickable(false);
        View adAdvertiser = rootCard.findViewById(R.id.advertiserView);
        // advertiserView is optional in the layout, hence the null check.
        if (adAdvertiser != null) adAdvertiser.setVisibility(View.GONE);
        TextView adSponsor = rootCard.findViewById(R.id.ad_sponsor);

        Glide.with(getContext())
                .load(ads.getIconLink())
                .into(imgAppIcon);
        Glide.with(getContext())
                .load(ads.getCoverLink())
                .centerCrop()
                .into(imvAdNative);
        tvTitle.setText(ads.getAppName());
        adSubTitle.setText(ads.getDescription());
        btAction.setText(ads.getActionText());

        imvAdNative.setVisibility(View.VISIBLE);
        adSponsor.setVisibility(View.VISIBLE);
        // An entry without a package name opens its link, while one with a package name opens the
        // store page for that package.
        nativeAdView.setOnClickListener(v -> {
            if (ads.getPackageName() == null || ads.getPackageName().isEmpty()) {
                String url = ads.getLink();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                String appPackageName = ads.getPackageName();
                Uri docUrl = Uri.parse("market://details?id=" + appPackageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, docUrl);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
    }
}
