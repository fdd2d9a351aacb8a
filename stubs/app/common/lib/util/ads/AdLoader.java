/*
 * Stand-in for the app's ad helper library, which is not served here: no interstitial or
 * banner is shown, and every callback that the app waits on runs at once.
 */
package app.common.lib.util.ads;

import android.app.Activity;

public class AdLoader {

    /** Would show an interstitial first; the stand-in runs the callback at once. */
    public static void load(Activity activity, Runnable callback) {
        callback.run();
    }
}
