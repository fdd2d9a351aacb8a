package app.ads.sdk.core.feature.rate.dialog;

import android.app.Activity;

/**
 * Keeps the activity that the rating flow returns to.
 */
public class RatingHelper {

    /**
     * Set once in the constructor and never replaced afterwards.
     */
    public final Activity activity;

    public RatingHelper(Activity activity) {
        this.activity = activity;
    }
}
