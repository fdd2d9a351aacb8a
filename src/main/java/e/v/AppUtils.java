package e.v;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's own static helpers.
 */
public class AppUtils {

    /** AdConfig key of the native ad unit id. */
    public static String nativeAdUnitIdKey = "native_ad_unit_id";

    /** The ads switch: on unless turned off. */
    public static boolean adsEnabled = true;

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    /** Whether the device has a connected network. */
    public static boolean isNetworkConnected(Context context) {
        // A missing ConnectivityManager or active network counts as not connected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** dp to whole px. */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. 10 dp at density 2.625 gives 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the host activity is still there to take a result (the fragments' save gate). */
    public static boolean isActivityAlive(Activity activity) {
        // A null activity counts as not alive.
        return activity != null && !activity.isFinishing();
    }

    /** A confirm dialog whose positive button runs the listener. */
    public static void showConfirmDialog(Context context, String title, String message, String positiveText,
                                         boolean cancelable, boolean showCancel, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, listener);
        // A null listener just dismisses the dialog.
        if (showCancel) builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /** A file of the app's own external files folder, under the given sub-folders. */
    public static File getExternalFile(String fileName, Activity activity, String folder, String subFolder) {
        File root = activity.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and internal files
        // are used then. folder and subFolder are joined with no separator, so the arguments must
        // carry one.
        File dir = new File(root == null ? activity.getFilesDir() : root, folder + subFolder);
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /** A Uri that another app may open: the file itself, or the app's FileProvider. */
    public static Uri getShareableUri(Activity activity, File file, boolean fileScheme) {
        if (fileScheme) return Uri.fromFile(file);
        // The authority must match the FileProvider declared for this package.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
    }

    /** The matrix that fits bitmap centred into a width x height area. */
    public static android.graphics.Matrix getFitCenterMatrix(android.graphics.Bitmap bitmap, int width, int height) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setRectToRect(new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new android.graphics.RectF(0, 0, width, height), android.graphics.Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    /** Tints a seek bar's track and thumb with the text colour. */
    public static void tintSeekBar(Context context, android.widget.SeekBar seekBar) {
        int color = context.getResources().getColor(beauty.shop.starlight.photo.editor.R.color.text_color);
        // SRC_ATOP recolours only where the drawables already have pixels.
        seekBar.getProgressDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        seekBar.getThumb().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideKeyboard(Activity activity) {
        android.view.View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's token is used.
        if (view == null) view = activity.getWindow().getDecorView();
        ((android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides a panel (the editor's tools card). */
    public static void hidePanel(android.view.View view) {
        view.setVisibility(android.view.View.GONE);
    }

    /** The bitmap turned clockwise by the orientation in degrees (0 gives it back as it is). */
    public static android.graphics.Bitmap rotateByOrientation(android.graphics.Bitmap bitmap, int orientation) {
        // Multiples of 360, negative ones too, return the same object, not a copy.
        return orientation % 360 == 0 ? bitmap : rotateBitmap(bitmap, orientation);
    }

    /** The bitmap turned by degrees, or null when it cannot be turned. */
    public static android.graphics.Bitmap rotateBitmap(android.graphics.Bitmap bitmap, int degrees) {
        try {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.postRotate(degrees);
            return android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            // Only Exceptions are caught. Errors such as OutOfMemoryError still propagate.
            return null;
        }
    }

    /** Recycles a bitmap that is still in use. */
    public static void recycleBitmap(android.graphics.Bitmap bitmap) {
        // Null or already recycled bitmaps are left alone.
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    /** Whether a file name is an image (png, jpg, jpeg, webp). */
    public static boolean isImageFile(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".webp");
    }
}
