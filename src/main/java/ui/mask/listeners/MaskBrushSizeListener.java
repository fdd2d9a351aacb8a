package ui.mask.listeners;

import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;
import com.solvalor.newpiceditorrepo.widget.MaskValueModel;

/**
 * Only stores the brush size; applyBrush is not called, so nothing is redrawn until a bounds
 * listener fires.
 */
public class MaskBrushSizeListener implements MaskValueModel.IntValueListener {
    private final MaskFragment fragment;

    public MaskBrushSizeListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(int i) {
        // Only the value is stored; nothing is redrawn here.
        fragment.brush.size = i;
    }
}
