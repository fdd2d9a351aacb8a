/*
 * One-shot layout listener: on its first callback it removes itself, then sets the container's
 * layout height to the banner view's height minus the banner_padding_bottom dimension. For
 * example, a 400 px view with 24 px padding gives 376 px.
 */
package app.ui.home;

import android.content.res.Resources;
import android.os.Build;
import android.view.ViewTreeObserver;

import beauty.shop.starlight.photo.editor.R;

public class BannerHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BannerLayoutListener layoutListener;

    public BannerHeightListener(BannerLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16; older versions use the deprecated
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layoutListener.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            layoutListener.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        final Resources resources = layoutListener.activity.getResources();
        final int containerHeight = layoutListener.view.getHeight();
        layoutListener.activity.findViewById(layoutListener.containerId).getLayoutParams().height = containerHeight - (int) resources.getDimension(R.dimen.banner_padding_bottom);
    }
}
