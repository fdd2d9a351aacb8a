/*
 * Layout listener that adds a new BannerHeightListener to the same view on each global layout
 * callback and hands it this object's view, activity and container id. It does not remove itself,
 * so each layout pass registers another one-shot height listener.
 */
package app.ui.home;

import android.view.View;
import android.view.ViewTreeObserver;

import com.solvalor.newpiceditorrepo.ui.home.StartHomeActivity;

public class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BaseActivity owner;
    public final View view;
    public final StartHomeActivity activity;
    public final int containerId;

    public BannerLayoutListener(BaseActivity owner, View view, StartHomeActivity activity, int containerId) {
        this.owner = owner;
        this.view = view;
        this.activity = activity;
        this.containerId = containerId;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new BannerHeightListener(this));
    }
}
