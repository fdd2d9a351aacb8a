// Stand-in for Google Mobile Ads (not served): ad events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
