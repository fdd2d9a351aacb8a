// Stand-in for the ad library's remote configuration (not served): it holds no ad unit ids.
package app.adlib.core.ads.config;

import android.content.Context;

public class AdConfig {
    private static final AdConfig instance = new AdConfig();

    public static AdConfig getInstance() {
        return instance;
    }

    public String getString(Context context, String key) {
        return "";
    }
}
