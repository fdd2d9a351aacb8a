// Stand-in for org.wysaid.nativePort.CGENativeLibrary of android-gpuimage-plus (not served; native GPU library):
// keeps the callback that would supply the images named in filter configs. Nothing is rendered.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    public static LoadImageCallback loadImageCallback;
    public static Object callbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }
}
