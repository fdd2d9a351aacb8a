// Stand-in for the ad loader of the app's ad library (not served): shows no ad and runs every callback at once.
package app.common.lib.util.ads;

import android.app.Activity;
import android.view.ViewGroup;

public class AdLoader {

    /** Would show an interstitial first; runs the callback at once. */
    public static void load(Activity activity, Runnable callback) {
        callback.run();
    }

    public static void showInterstitial(Activity activity, Runnable callback) {
        callback.run();
    }

    /** Would load a banner into the container; no banner loads. */
    public static void loadBanner(Activity activity, ViewGroup container, int type, String adUnitId, boolean collapsible) {
    }
}
