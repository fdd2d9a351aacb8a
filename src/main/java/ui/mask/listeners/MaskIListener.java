package ui.mask.listeners;

import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;
import com.solvalor.newpiceditorrepo.widget.MaskValueModel;

/**
 * Only stores the value in brush.softness without reapplying the brush.
 */
public class MaskIListener implements MaskValueModel.IntValueListener {
    private final MaskFragment fragment;

    public MaskIListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(int i) {
        fragment.brush.softness = i;
    }
}
