package ui.mask.listeners;

import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;
import com.solvalor.newpiceditorrepo.widget.MaskValueModel;

import g.g.a.b.d.c.MaskBrush;

/**
 * Copies both value models into the brush and reapplies it, but only while the reported value does
 * not exceed the primary model's maximum.
 */
public class MaskBoundsListener implements MaskValueModel.IntChangeListener {
    private final MaskFragment fragment;

    public MaskBoundsListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(int i) {
        MaskFragment maskFragment = fragment;
        MaskValueModel valueModel = maskFragment.primaryValueModel;
        if (i <= valueModel.maxValue) {
            MaskBrush brush = maskFragment.brush;
            // Both fields are refreshed together so the brush always matches the two models at the
            // moment applyBrush runs.
            brush.size = valueModel.value;
            brush.softness = maskFragment.secondaryValueModel.value;
            maskFragment.applyBrush();
        }
    }


}
