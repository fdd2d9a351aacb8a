// Stand-in for org.wysaid.nativePort.CGEImageHandler of android-gpuimage-plus (not served; native GPU image
// handler): holds the bitmap it is given and returns it unchanged; filters are recorded, never rendered.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGEImageHandler {
    public Bitmap bitmap;
    public String filterConfig;
    public float filterIntensity = 1.0f;
    public long filterAddress;

    public boolean initWithBitmap(Bitmap bmp) {
        bitmap = bmp;
        return bmp != null;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public void setFilterWithAddres(long address) {
        filterAddress = address;
    }

    public void processFilters() {
    }

    public Bitmap getResultBitmap() {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public void release() {
        bitmap = null;
    }
}
