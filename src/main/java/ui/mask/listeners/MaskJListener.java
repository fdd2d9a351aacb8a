package ui.mask.listeners;

import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;
import com.solvalor.newpiceditorrepo.widget.MaskValueModel;

/**
 * Only stores the value in brush.size; applyBrush is not called, so nothing is redrawn until a bounds
 * listener fires.
 */
public class MaskJListener implements MaskValueModel.IntValueListener {
    private final MaskFragment fragment;

    public MaskJListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(int i) {
        fragment.brush.size = i;
    }
}
