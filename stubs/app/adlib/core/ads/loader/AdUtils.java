// Part of the stand-in for the app's ad library (not served).
package app.adlib.core.ads.loader;

public class AdUtils {
    public static boolean isEmpty(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty();
    }
}
