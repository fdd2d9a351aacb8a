// Stand-in for the ad library's unit-id registry (not served): no ad units.
package app.adlib.core.ads.loader;

import android.content.Context;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public String getBannerAdUnitId(Context context) {
        return "";
    }
}
