/*
 * Holds the static pending-permission callbacks, one per request code from 1 to 10, and the
 * permission arrays and callback classes that BaseActivity uses. A request stores its callback in
 * the matching field before asking. BaseActivity.onRequestPermissionsResult calls grant on success
 * and then clears the field. Each static field holds one pending request at a time, so a second
 * request with the same code replaces the first.
 */
package app.ui.home;

import android.app.Activity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;

/**
 * Various callbacks for permission requests
 */
public final class PermissionCallbacks {

  public static GrantableRequest callback1;
  public static GrantableRequest callback2;
  public static GrantableRequest callback3;
  public static GrantableRequest callback4;
  public static GrantableRequest callback5;
  public static GrantableRequest callback6;
  public static GrantableRequest callback7;
  public static GrantableRequest callback8;
  public static GrantableRequest callback9;
  public static GrantableRequest callback10;

///////////////////////////////////////////////////////////////////////////////////////////////////////////////
//
// GALLERY PERMISSION REQUESTS
//
///////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public final static String[] galleryPermissions = {
      "android.permission.READ_EXTERNAL_STORAGE",
      "android.permission.WRITE_EXTERNAL_STORAGE"
  };

  /**
   * Reopens the image picker once the gallery permission is granted. The BaseActivity that
   * receives the call is held weakly, and grant does nothing once it is collected. The second
   * activity is held strongly and receives the picker result.
   */
  public static final class GalleryPermissionCallback implements GrantableRequest {

    public final WeakReference<BaseActivity> activityRef;
    public final int requestCode;
    public final Activity activity;

    public GalleryPermissionCallback(BaseActivity activity, int requestCode, Activity activity2) {
      this.activityRef = new WeakReference<>(activity);
      this.requestCode = requestCode;
      this.activity = activity2;
    }

    @Override
    public void grant() {
      BaseActivity activity = this.activityRef.get();
      if (activity == null) return;

      activity.pickImage(requestCode, this.activity);
    }
  }

    public final static String[] cameraPermissions = {
    "android.permission.READ_EXTERNAL_STORAGE",
    "android.permission.WRITE_EXTERNAL_STORAGE"
};

/**
 * Follows the same pattern for camera capture: grant calls captureImage with the stored code
 * unless the BaseActivity has been collected.
 */
public static final class CameraPermissionCallback implements GrantableRequest {

    public final WeakReference<BaseActivity> activityRef;
    public final int resultCode;
    public final Activity activity;

    public CameraPermissionCallback(BaseActivity activity, int resultCode, Activity activity2) {
        this.activityRef = new WeakReference<>(activity);
        this.resultCode = resultCode;
        this.activity = activity2;
    }

    @Override
    public void grant() {
        BaseActivity activity = this.activityRef.get();
        if (activity == null) return;

        activity.captureImage(resultCode, this.activity);
    }
}
}
