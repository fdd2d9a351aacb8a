/*
 * Rebuilds the fragment's brush when the secondary value model reports a change. If the reported
 * value is within secondaryValueModel.maxValue, size is copied from the primary model and softness
 * from the secondary, then applyBrush runs. A value above maxValue, e.g. 120 against 100, is
 * ignored.
 */
package ui.mask.listeners;

import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;
import com.solvalor.newpiceditorrepo.widget.MaskValueModel;

import g.g.a.b.d.c.MaskBrush;

public class MaskBoundsAltListener implements MaskValueModel.IntChangeListener {
    private final MaskFragment fragment;

    public MaskBoundsAltListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(int i) {
        MaskFragment maskFragment = fragment;
        MaskValueModel valueModel = maskFragment.secondaryValueModel;
        if (i <= valueModel.maxValue) {
            MaskBrush brush = maskFragment.brush;
            brush.size = maskFragment.primaryValueModel.value;
            brush.softness = valueModel.value;
            maskFragment.applyBrush();
        }
    }
}
