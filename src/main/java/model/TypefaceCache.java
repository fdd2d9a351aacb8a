/*
 * Loads typefaces from app assets by path and caches them so that each name is created once. All
 * lookups lock the shared table.
 */
package model;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {
    public static final Hashtable<String, Typeface> TYPEFACE_CACHE = new Hashtable<>();

    public static Typeface loadTypeface(Context ctx, String fontName) {
        synchronized (TYPEFACE_CACHE) {
            // A null or empty name returns null without touching the assets.
            if (fontName != null && fontName.length() != 0 && fontName.compareTo("") != 0) {
                if (!TYPEFACE_CACHE.containsKey(fontName)) {
                    try {
                        // If loading throws, nothing is stored, so a later call retries the load
                        // and the get below returns null this time.
                        TYPEFACE_CACHE.put(fontName, Typeface.createFromAsset(ctx.getAssets(), fontName));
                    } catch (Exception ignore) {
                    }
                }
                return TYPEFACE_CACHE.get(fontName);
            }
            return null;
        }
    }
}
