/*
 * Stores each reported value as fragment.maskMode, which OpacityProgressListener reads: 0 resets
 * editBitmap from the source, and any other value retints.
 */
package ui.mask.listeners;

import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;
import com.solvalor.newpiceditorrepo.widget.MaskValueModel;

public class MaskModeListener implements MaskValueModel.IntValueListener {
    private final MaskFragment fragment;

    public MaskModeListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(int i) {
        fragment.maskMode = i;
    }
}
