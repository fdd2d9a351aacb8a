/*
 * Base activity for the shared home-screen actions: double-back-to-exit, image picking and camera
 * capture behind runtime permission checks, album and editor launch, store and share intents, and
 * banner ad setup. A permission request stores its callback in a static PermissionCallbacks field
 * and uses the matching request code. onRequestPermissionsResult runs that callback's grant only
 * when every result is granted, then clears the field either way. requestPickImage goes through
 * AdLoader.load first and checks permissions only afterwards.
 */
package app.ui.home;

import static app.ui.home.PermissionCallbacks.*;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.common.lib.util.ads.AdLoader;
import app.ads.ui.AdsFragment;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.AlbumActivity;
import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.home.StartHomeActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import e.v.AppUtils;

import java.io.File;

import permissions.dispatcher.PermissionUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set by the first back press and cleared 2000 ms later; a second press inside that window
     * finishes the activity.
     */
    public boolean backPressedOnce = false;

    /**
     * When permission is already held, the camera opens at once. Otherwise callback10 is stored
     * and request code 10 is used, so case 10 of onRequestPermissionsResult runs the capture once
     * the user grants.
     */
    public static void requestCamera(final BaseActivity activity, final int resultCode) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.captureImage(resultCode, activity);
        } else {
            callback10 = new CameraPermissionCallback(activity, resultCode, activity);
            ActivityCompat.requestPermissions(activity, cameraPermissions, 10);
        }
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            finish();
        } else {
            backPressedOnce = true;
            Toast.makeText(BaseActivity.this, getApplicationContext().getResources()
                    .getString(R.string.please_click_back_to_exit), Toast.LENGTH_SHORT).show();
            // A Handler created here posts to the main thread's looper, where the flag is also
            // read.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each code from 1 to 10 pairs with the static callback of the same number. The callback
        // is cleared even on denial, so a stale request cannot run later. Code 0 has no stored
        // callback.
        switch (requestCode) {
            case 0: {
                PermissionUtils.verifyPermissions(grantResults);
                break;
            }
            case 1: {
                // In PermissionsDispatcher, verifyPermissions is true only when every result is
                // granted; an empty array from a cancelled request counts as not granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (callback1 != null) callback1.grant();
                }
                callback1 = null;
                break;
            }
            case 2: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (callback2 != null) callback2.grant();
                }
                callback2 = null;
                break;
            }
            case 3: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (callback3 != null) callback3.grant();
                }
                callback3 = null;
                break;
            }
            case 4: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (callback4 != null) callback4.grant();
                }
                callback4 = null;
                break;
            }
            case 5: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (callback5 != null) callback5.grant();
                }
                callback5 = null;
                break;
            }
            case 6: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (callback6 != null) callback6.grant();
                }
                callback6 = null;
                break;
            }
            case 7: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (callback7 != null) callback7.grant();
                }
                callback7 = null;
                break;
            }
            case 8: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (callback8 != null) callback8.grant();
                }
                callback8 = null;
                break;
            }
            case 9: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (callback9 != null) callback9.grant();
                }
                callback9 = null;
                break;
            }
            case 10: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (callback10 != null) callback10.grant();
                }
                callback10 = null;
                break;
            }
        }
    }

    /**
     * Opens the publisher search through the market scheme and falls back to the web store page
     * when no app handles that. If the fallback also fails, the exception is swallowed and nothing
     * happens.
     */
    public void rateApp(Activity mActivity, DialogInterface dialog, int which) {
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://search?q=pub:SampleStudio")));
        } catch (android.content.ActivityNotFoundException anfe) {
            try {
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/search?q=pub:SampleStudio")));
            } catch (Exception e) {
            }
        }
    }

    /**
     * With ads disabled, the layoutId container is hidden and nothing else runs. Otherwise a
     * layout listener on banner1 sizes the container. An AdsFragment is added into the container
     * only while the network is connected; without a connection the container is hidden and the
     * no-network image is shown.
     */
    public void setupBanner(final StartHomeActivity activity, final int layoutId, boolean corner) {
        if (!AppUtils.isAdsEnabled()) {
            activity.findViewById(layoutId).setVisibility(View.GONE);
        } else {
            final View view = activity.findViewById(R.id.banner1);

            if (view != null)
                view.getViewTreeObserver().addOnGlobalLayoutListener(new BannerLayoutListener(this, view, activity, layoutId));

            AdsFragment fragment = new AdsFragment();
            fragment.layoutOverride = R.layout.ads_home_5;

            View myAdsApp = activity.findViewById(layoutId);
            View noNetworkView = activity.findViewById(R.id.imv_home2_no_network);
            boolean isConnected = AppUtils.isNetworkConnected(activity);

            if (isConnected) {
                if (myAdsApp != null) myAdsApp.setVisibility(View.VISIBLE);
                if (noNetworkView != null) noNetworkView.setVisibility(View.GONE);

                // corner only turns on loadFromServer; the radius of 16 is set either way.
                if (corner) fragment.loadFromServer = true;
                fragment.cornerRadius = 16;

                FragmentManager fm = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(layoutId, fragment, null);
                fragmentTransaction.commit();
            } else {
                if (myAdsApp != null) myAdsApp.setVisibility(View.GONE);
                if (noNetworkView != null) noNetworkView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void openAlbum(Activity activity) {
        activity.startActivity(new Intent(activity, AlbumActivity.class));
    }

    /**
     * Asks for content of any image type through a chooser; the result returns to activity's
     * onActivityResult under requestCode. If no app can be started, a no-gallery toast is shown.
     */
    public void pickImage(int requestCode, Activity activity) {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        try {
            activity.startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), requestCode);
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_SHORT).show();
        }
    }

    public void requestPickImage(final int requestCode, final BaseActivity activity) {
        // The permission check runs inside the AdLoader callback, so it waits for the ad flow.
        // Without permission, callback8 and request code 8 route the grant back to pickImage.
        AdLoader.load(activity, () -> {
            if (PermissionUtils.hasSelfPermissions(activity, galleryPermissions)) {
                activity.pickImage(requestCode, activity);
            } else {
                callback8 = new GalleryPermissionCallback(activity, requestCode, activity);
                ActivityCompat.requestPermissions(activity, galleryPermissions, 8);
            }
        });

    }

    /**
     * The values go in as extras under the keys path, orientation and request; the receiving
     * activity must read the same keys.
     */
    public static void openEditor(Activity context, String path, int orientation, int request) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("orientation", orientation);
        intent.putExtra("request", request);
        context.startActivity(intent);
    }

    public void captureImage(int requestCode, Activity activity) {
        try {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            File file;
            // From Android N the file comes from AppUtils.getExternalFile and the intent grants
            // read URI permission; earlier versions use the root of external storage. Both
            // branches use a fixed file name, so each capture overwrites the previous one at that
            // path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                file = AppUtils.getExternalFile("tmppic141218.jpg", activity, "", "");
            } else {
                file = new File(Environment.getExternalStorageDirectory(), "tmppic141218.jpg");
            }

            // The camera app writes the full image to this URI, passed through EXTRA_OUTPUT.
            Uri imageUri = AppUtils.getShareableUri(activity, file, false);
            cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);

            activity.startActivityForResult(cameraIntent, requestCode);
        } catch (ActivityNotFoundException anfe) {
            Toast toast = Toast.makeText(activity, "No camera", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * The View parameter lets this serve as a click handler. The shared text is built from the
     * running package name, so it follows the application id.
     */
    public void shareApp(View view) {
        String linkApp = "Link app: " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, linkApp);
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
    }
}
