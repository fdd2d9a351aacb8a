package host;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The host's asset listing as on a device: Robolectric lists the package's assets with nested paths
 * ("round/round_1.png"), where a device's AssetManager.list gives the immediate entries ("round").
 * Registered for every run in robolectric.properties.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowDeviceAssetListing extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] nested = ShadowArscAssetManager14.nativeList(ptr, path);
        if (nested == null) return null;
        Set<String> entries = new LinkedHashSet<>();
        // Only the part before the first "/" is kept, so "round/round_1.png" becomes "round". The
        // LinkedHashSet drops repeats and keeps the first-seen order.
        for (String entry : nested) entries.add(entry.split("/", 2)[0]);
        return entries.toArray(new String[0]);
    }
}
