// Stand-in for Google Mobile Ads (not served): the two ad sizes the app asks for.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** Full width; 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(250);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        // Fixed height here; real smart banners vary with screen size.
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
