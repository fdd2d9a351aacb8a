package e.v;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's own static helpers.
 */
public class z {

    /** AdConfig key of the native ad unit id. */
    public static String f = "native_ad_unit_id";

    /** The ads switch: on unless turned off. */
    public static boolean adsEnabled = true;

    public static boolean e() {
        return adsEnabled;
    }

    /** Whether the device has a connected network. */
    public static boolean a(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void a(Activity activity, String title, String message, String positiveText, boolean cancelable,
                         boolean showCancel, DialogInterface.OnClickListener listener) {
        b(activity, title, message, positiveText, cancelable, showCancel, listener);
    }

    /** A confirm dialog whose positive button runs the listener. */
    public static void b(Context context, String title, String message, String positiveText, boolean cancelable,
                         boolean showCancel, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, listener);
        if (showCancel) builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /** A file of the app's own external files folder, under the given sub-folders. */
    public static File a(String fileName, Activity activity, String folder, String subFolder) {
        File root = activity.getExternalFilesDir(null);
        File dir = new File(root == null ? activity.getFilesDir() : root, folder + subFolder);
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /** A Uri that another app may open: the file itself, or the app's FileProvider. */
    public static Uri a(Activity activity, File file, boolean fileScheme) {
        if (fileScheme) return Uri.fromFile(file);
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
    }

    public static void c(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void d(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
