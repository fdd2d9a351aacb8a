/*
 * Sets every ImageView added to the view it listens on to CENTER_CROP scaling and requests a new
 * layout; AdLoadedHandler attaches it to the native media view. The constructor ignores its
 * fragment, and removals are ignored.
 */
package app.ads.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CenterCropListener implements ViewGroup.OnHierarchyChangeListener {
    public CenterCropListener(AdsFragment fragment) {
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof ImageView) {
            ImageView imageView = (ImageView) child;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.requestLayout();
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }
}
