package ui.mask.listeners;

import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;
import com.solvalor.newpiceditorrepo.widget.MaskValueModel;

import g.g.a.b.d.c.b;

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
            b brush = maskFragment.brush;
            // Both fields are refreshed together so j and i always match the two models at the
            // moment applyBrush runs.
            brush.j = valueModel.value;
            brush.i = maskFragment.secondaryValueModel.value;
            maskFragment.applyBrush();
        }
    }


}
