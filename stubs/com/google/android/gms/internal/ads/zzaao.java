// Stand-in for a size helper that the ads library's shrinker merged into com.google.android.gms.internal.ads
// (not served): the height in pixels of the sticker list panel, two rows of sticker cells.
package com.google.android.gms.internal.ads;

import android.content.res.Resources;

public class zzaao {

    public static int a() {
        return (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.38f);
    }
}
