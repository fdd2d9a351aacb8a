/*
 * Builds the home screen inside a host StartHomeActivity. It sets the layout on home and wires the
 * camera, album, more-apps, privacy-policy, sticker and banner buttons. It also sets up two banner
 * containers and fills a three-page ViewPager with a dots indicator. Views and fragment
 * transactions all go through the home field, so setupHome needs the constructor that sets home;
 * with the no-argument constructor, home stays null.
 */
package app.ui.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.common.lib.util.ads.AdLoader;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.home.StartHomeActivity;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import e.v.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends StartHomeActivity implements ImagePageFragment.OnItemClickListener {

    public StartHomeActivity home;
    public ViewPager viewPager;
    public WormDotsIndicator dotsIndicator;

    @Override
    public void onItemClick() {
        // Each of the three pages opens the picker with request code 101 on home; any other
        // position does nothing.
        int position = viewPager.getCurrentItem();
        if (position == 0 || position == 1 || position == 2) {
            requestPickImage(101, home);
        }
    }

    public HomeActivity(StartHomeActivity home) {
        this.home = home;
    }

    public HomeActivity() {

    }

    @Override
    public void setupHome(Bundle savedInstanceState) {
        home.setContentView(R.layout.activity_home_option6);

        // Camera and album actions run only after AdLoader.load completes on home; the camera uses
        // request code 509.
        home.findViewById(R.id.btnCamera).setOnClickListener(view -> AdLoader.load(home, () -> requestCamera(home, 509)));

        home.findViewById(R.id.btnAlbum).setOnClickListener(view -> {
            AdLoader.load(home, () -> openAlbum(home));
        });

        home.findViewById(R.id.btnApp).setOnClickListener(view -> {
            // Confirming the dialog opens the publisher's store page through rateApp.
            AppUtils.showConfirmDialog(home, "Would you like to try more apps?", "This action will take you to the google play store", "Ok", true,
                    true, (dialog, which) -> rateApp(home, dialog, which));
        });

        home.findViewById(R.id.btnPolicy).setOnClickListener(view -> {
            // The policy page loads into a WebView inside a dialog only when a network is present;
            // otherwise a connection-error toast is shown. The dialog's single button just closes
            // it.
            if (AppUtils.isNetworkConnected(home)) {
                AlertDialog.Builder mLayoutBuilder = new AlertDialog.Builder(home);
                View dialogBrowser = home.getLayoutInflater().inflate(R.layout.policy_view, null,
                        false);
                WebView wbBrowser = dialogBrowser.findViewById(R.id.webview);
                wbBrowser.getSettings().setJavaScriptEnabled(true);
                wbBrowser.loadUrl("https://raw.githubusercontent.com/sample-dev/sample-app/master/Privacy.html");
                mLayoutBuilder.setView(dialogBrowser);
                mLayoutBuilder.setNegativeButton("Agree", null);
                mLayoutBuilder.show();
            } else {
                Toast.makeText(home, home.getString(R.string.connection_error), Toast.LENGTH_LONG).show();
            }
        });

        ImageButton btAddSticker = home.findViewById(R.id.btnSticker);
        btAddSticker.setImageResource(R.drawable.bg_btn_sticker_home6);

        // Sticker picks use request code 102, which keeps them apart from the pager's 101 and the
        // banners' 229 and 2041 in the result handling.
        btAddSticker.setOnClickListener(view -> requestPickImage(102, home));

        ((TextView) home.findViewById(butterknife.R.id.title)).setText("Starlight photo editor");

        // Two banner setups; only the second takes its ad from the server list.
        setupBanner(home, R.id.containerMyAdsApp, false);
        setupBanner(home, R.id.containerAdsOwner, true);

        viewPager = home.findViewById(R.id.viewPager);
        dotsIndicator = home.findViewById(R.id.dotsIndicator);

        List<Fragment> fragments = new ArrayList<>();

        // Each page gets this activity as its click listener and a drawable; fields are not in the
        // arguments bundle, so they are lost if the system recreates the fragment. Pages the
        // system restored are therefore dropped, and the adapter adds these in their place.
        for (Fragment restored : home.getSupportFragmentManager().getFragments()) {
            if (restored instanceof ImagePageFragment) {
                // commitNow removes each page synchronously, so the restored pages are gone before
                // the new adapter is attached.
                home.getSupportFragmentManager().beginTransaction().remove(restored).commitNow();
            }
        }
        ImagePageFragment fragment = ImagePageFragment.newInstance(true);
        fragment.clickListener = this;
        fragment.imageResId = R.drawable.pager_01;
        fragments.add(fragment);

        fragment = ImagePageFragment.newInstance(true);
        fragment.clickListener = this;
        fragment.imageResId = R.drawable.pager_02;
        fragments.add(fragment);

        fragment = ImagePageFragment.newInstance(true);
        fragment.clickListener = this;
        fragment.imageResId = R.drawable.pager_03;
        fragments.add(fragment);

        // FragmentPagerAdapter looks up fragments it already added by tag before it calls getItem,
        // which is why the restored pages had to be removed first.
        ImagePagerAdapter adapter = new ImagePagerAdapter(home.getSupportFragmentManager());
        adapter.fragments = fragments;
        viewPager.setAdapter(adapter);
        dotsIndicator.setViewPager(viewPager);

        home.findViewById(R.id.banner1).setOnClickListener(view -> requestPickImage(229, home));
        home.findViewById(R.id.banner2).setOnClickListener(view -> requestPickImage(2041, home));
    }
}
