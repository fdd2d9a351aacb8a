/*
 * Writes each value from its MaskValueModel straight into fragment.brush.softness; the bounds
 * listeners later overwrite that field from secondaryValueModel before they call applyBrush.
 */
package ui.mask.listeners;

import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;
import com.solvalor.newpiceditorrepo.widget.MaskValueModel;

/**
 * Only stores the brush softness, without reapplying the brush.
 */
public class MaskBrushSoftnessListener implements MaskValueModel.IntValueListener {
    private final MaskFragment fragment;

    public MaskBrushSoftnessListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(int i) {
        fragment.brush.softness = i;
    }
}
