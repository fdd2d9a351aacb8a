/*
 * Video lifecycle callbacks for a native ad, with an empty end-of-video handler.
 */
package app.ads.ui;

import com.google.android.gms.ads.VideoController;

public class VideoCallbackListener extends VideoController.VideoLifecycleCallbacks {
    public VideoCallbackListener(AdsFragment fragment) {
    }

    @Override
    public void onVideoEnd() {
    }
}
