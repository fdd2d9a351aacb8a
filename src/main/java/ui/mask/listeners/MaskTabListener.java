/*
 * Switches the mask screen between tab 0 and the others. Tab 0 hides the opacity, hue and
 * support-footer views, restores editBitmap as a mutable ARGB_8888 copy of sourceBitmap and
 * invalidates maskView. Any other tab shows those views and calls applyTint.
 */
package ui.mask.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;
import com.solvalor.newpiceditorrepo.widget.MaskValueModel;

public class MaskTabListener implements MaskValueModel.IntChangeListener {
    private final MaskFragment fragment;

    public MaskTabListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(int i) {
        fragment.opacityView.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        fragment.hueView.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        fragment.supportFooter.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
        if (i == 0) {
            fragment.editBitmap = fragment.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            fragment.maskView.invalidate();
            return;
        }
        fragment.applyTint();
    }
}
