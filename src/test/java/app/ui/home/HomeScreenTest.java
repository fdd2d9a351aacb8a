/*
 * Robolectric tests of the home screen. Each starts a fresh StartHomeActivity from the launch
 * intent and checks what it starts, shows or asks for. Before each test a MockWebServer becomes
 * the API base URL and ads are switched on, so the house ad card can be fed chosen JSON or errors.
 * Picks, the camera and store links are checked through the intents and request codes the shadow
 * activity records. Permission results are fed in by hand.
 */
package app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import app.ads.ui.AdsFragment;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.network.APIClient;
import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.home.StartHomeActivity;

import e.v.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    /**
     * Local HTTP server. It is started in setUp and shut down after each test, so queued responses
     * never carry over to the next test.
     */
    private final MockWebServer server = new MockWebServer();
    private Application application;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache, which would hold an earlier test's folders
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        application = RuntimeEnvironment.getApplication();
        server.start();
        // This must be set before any screen is started, so the house ad requests of a started
        // screen reach the mock server.
        APIClient.baseUrl = server.url("/").toString();
        // Tests that need ads off set this back to false after setUp.
        AppUtils.adsEnabled = true;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Robolectric's setup() takes the screen through create, start and resume until it is visible.
     * It uses the manifest's launch intent, so it sees the same action a real start does.
     */
    private StartHomeActivity start() {
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        ActivityController<StartHomeActivity> controller = Robolectric.buildActivity(StartHomeActivity.class, launch);
        return controller.setup().get();
    }

    /**
     * Granting both storage permissions up front lets a pick start at once. Without them it first
     * asks for permissions under code 8.
     */
    private void grantStorage() {
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), running the main looper each time so results
     * posted back to it get handled. It returns quietly on timeout and leaves the failure to the
     * caller's assertion.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The pager has three pages. The first page's image view exists after setup, and the sticker
     * button has a drawable.
     */
    @Test
    public void homeShowsTitlePagerAndStickerButton() {
        StartHomeActivity activity = start();
        assertEquals("Starlight photo editor", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(pager.getChildAt(0).findViewById(R.id.imv));
        assertNotNull(((android.widget.ImageButton) activity.findViewById(R.id.btnSticker)).getDrawable());
    }

    @Test
    public void eachPickAsksForAnImageWithItsCode() {
        grantStorage();
        StartHomeActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.getChildAt(0).findViewById(R.id.imv).performClick();
        // The started intent carries the real pick in its EXTRA_INTENT extra.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);
        Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
        assertEquals("image/*", inner.getType());
        int[] ids = {R.id.btnSticker, R.id.banner1, R.id.banner2};
        // Each click must start its own request code, in the same order as ids.
        // getNextStartedActivityForResult takes one entry per click.
        int[] codes = {102, 229, 2041};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(codes[i], shadow.getNextStartedActivityForResult().requestCode);
        }
    }

    @Test
    public void thePagerPagesStillPickAfterTheScreenIsRecreated() {
        grantStorage();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        ActivityController<StartHomeActivity> controller = Robolectric.buildActivity(StartHomeActivity.class, launch).setup();
        // recreate() rebuilds the activity. The first page's image in the new instance must still
        // start a pick with code 101.
        StartHomeActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.getChildAt(0).findViewById(R.id.imv).performClick();
        assertEquals(101, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void pickWaitsForThePermissionGrant() {
        StartHomeActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnSticker).performClick();
        // Without storage granted, the sticker click asks for permissions with request code 8.
        assertEquals(8, shadow.getLastRequestedPermission().requestCode);
        // Clears anything recorded so far, so the checks below see only what the permission
        // results start.
        shadow.clearNextStartedActivities();
        String[] permissions = shadow.getLastRequestedPermission().requestedPermissions;
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // A result that denies the first permission must not start the pick.
        activity.onRequestPermissionsResult(8, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadow.getNextStartedActivityForResult());
        // The denied request cleared its callback: a later grant starts nothing
        activity.onRequestPermissionsResult(8, permissions, granted);
        assertNull(shadow.getNextStartedActivityForResult());

        // A fresh screen and a fresh request: this time both grants arrive, and the pending pick
        // starts with code 102.
        activity = start();
        shadow = shadowOf(activity);
        activity.findViewById(R.id.btnSticker).performClick();
        shadow.clearNextStartedActivities();
        activity.onRequestPermissionsResult(8, permissions, granted);
        assertEquals(102, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void cameraCapturesIntoTheTempFileAfterTheGrant() {
        StartHomeActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnCamera).performClick();
        // The camera asks with code 10. After both grants, the capture starts with code 509, and
        // its EXTRA_OUTPUT uri points at the temp capture file.
        assertEquals(10, shadow.getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(10, shadow.getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(509, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertTrue(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith("tmppic141218.jpg"));
    }

    @Test
    public void captureOpensTurnedAsItsExifSays() throws Exception {
        AppUtils.adsEnabled = false;
        grantStorage();
        StartHomeActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnCamera).performClick();
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        // The camera writes a 320x240 JPEG whose EXIF says "rotate 90"
        File file = AppUtils.getExternalFile("tmppic141218.jpg", activity, "", "");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // RESULT_OK for the capture makes the screen start the editor. The extras carry the
        // request code and the EXIF turn, which is 90 for ORIENTATION_ROTATE_90.
        shadow.receiveResult(capture.intent, android.app.Activity.RESULT_OK, null);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(509, intent.getIntExtra("request", 0));
        assertEquals(90, intent.getIntExtra("orientation", 0));
        EditActivity editor = host.Editors.editor(intent);
        // The editor applies the turn, so the 320x240 capture opens 240 wide and 320 high.
        assertEquals(240, editor.currentBitmap.getWidth());
        assertEquals(320, editor.currentBitmap.getHeight());
    }

    @Test
    public void moreAppsConfirmsThenOpensTheStoreOrTheWeb() {
        StartHomeActivity activity = start();
        // The more-apps button first shows a confirm dialog. Its positive button opens the store
        // through a market: uri.
        activity.findViewById(R.id.btnApp).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        // Without a store app the web store is opened instead
        shadowOf(application).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/search?q=pub:SampleStudio"));
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        activity.findViewById(R.id.btnApp).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void policyShowsThePageOnlineAndAToastOffline() {
        StartHomeActivity activity = start();
        activity.findViewById(R.id.btnPolicy).performClick();
        // Online, the policy button opens a dialog whose WebView loads a page ending in
        // Privacy.html.
        WebView webView = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("Privacy.html"));

        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(ConnectivityManager.class);
        // A null active network counts as offline, and the button then shows the connection error
        // toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnPolicy).performClick();
        assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        StartHomeActivity activity = start();
        // The first back shows a toast and keeps the screen. After 2.1 s the next back counts as a
        // first press again, and only a second press within the window finishes.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.please_click_back_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adSlotsFollowTheSwitchAndTheNetwork() {
        StartHomeActivity activity = start();
        // With ads on and a network, both containers hold an AdsFragment and the no-network image
        // stays hidden.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.containerAdsOwner) instanceof AdsFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.containerMyAdsApp) instanceof AdsFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.imv_home2_no_network).getVisibility());
        // The layout listeners size each container to banner1 less the bottom padding
        View banner = activity.findViewById(R.id.banner1);
        // Forces a layout pass so the layout listeners run. For example, a 200 px banner with 16
        // px bottom padding gives a 184 px container.
        banner.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        int expected = banner.getHeight() - (int) activity.getResources().getDimension(R.dimen.banner_padding_bottom);
        assertTrue(expected > 0);
        assertEquals(expected, activity.findViewById(R.id.containerAdsOwner).getLayoutParams().height);

        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(ConnectivityManager.class);
        // Offline, a fresh screen hides the owner container and shows the no-network image.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.containerAdsOwner).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imv_home2_no_network).getVisibility());

        // With ads off, the other container is hidden and gets no fragment at all.
        AppUtils.adsEnabled = false;
        activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.containerMyAdsApp).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.containerMyAdsApp));
    }

    /**
     * House ad entry template: the first %s takes the package name and the second the app name;
     * the other fields are fixed.
     */
    private static final String AD = "{\"packageName\":\"%s\",\"appName\":\"%s\",\"description\":\"d\",\"actionText\":\"Install\","
            + "\"iconLink\":\"\",\"coverLink\":\"\",\"link\":\"\"}";

    /**
     * Queues the body twice, so a second call to the server gets it too. It starts the screen,
     * waits up to 5 s for a request and then for the card to show. It returns the headline view of
     * the owner container's ad.
     */
    private TextView houseAdHeadline(String body) throws Exception {
        server.enqueue(new MockResponse().setBody(body));
        server.enqueue(new MockResponse().setBody(body));
        StartHomeActivity activity = start();
        AdsFragment fragment = (AdsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.containerAdsOwner);
        server.takeRequest(5, TimeUnit.SECONDS);
        idleUntil(() -> fragment.nativeAdsLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fragment.nativeAdsLayout.getVisibility());
        return fragment.getView().findViewById(R.id.ad_headline);
    }

    @Test
    public void houseAdShowsTheOneEntryAndOpensItsStorePage() throws Exception {
        TextView headline = houseAdHeadline("{\"arrayAds\":[" + String.format(AD, "com.example.one", "One") + "]}");
        assertEquals("One", headline.getText().toString());
        StartHomeActivity activity = (StartHomeActivity) headline.getContext();
        AdsFragment fragment = (AdsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.containerAdsOwner);
        fragment.nativeAdView.performClick();
        assertEquals("market://details?id=com.example.one", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void houseAdSkipsThisAppsOwnEntry() throws Exception {
        String own = application.getPackageName();
        // The first entry carries this app's own package name, so the card must show the second.
        TextView headline = houseAdHeadline("{\"arrayAds\":[" + String.format(AD, own, "Own") + ","
                + String.format(AD, "com.example.other", "Other") + "]}");
        assertEquals("Other", headline.getText().toString());
    }

    @Test
    public void failedHouseAdCallHidesTheCard() throws Exception {
        // An unparsable body makes the call fail, and the card must end up hidden.
        server.enqueue(new MockResponse().setBody("not a list"));
        server.enqueue(new MockResponse().setBody("not a list"));
        StartHomeActivity activity = start();
        AdsFragment fragment = (AdsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.containerAdsOwner);
        server.takeRequest(5, TimeUnit.SECONDS);
        idleUntil(() -> fragment.nativeAdsLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, fragment.nativeAdsLayout.getVisibility());
    }

    @Test
    public void houseAdCardStaysHiddenOnAServerError() throws Exception {
        // Both calls get HTTP 500. Both requests are awaited, then the looper runs ten times 50 ms
        // apart, since there is no change to wait for, and the card must still be hidden.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));
        StartHomeActivity activity = start();
        AdsFragment fragment = (AdsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.containerAdsOwner);
        server.takeRequest(5, TimeUnit.SECONDS);
        server.takeRequest(5, TimeUnit.SECONDS);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, fragment.nativeAdsLayout.getVisibility());
    }
}
