/*
 * Sets the effect view's fade focal value when the user moves the seek bar, with progress mapped
 * through mapProgress into the bounds 0 and 255; code-set progress is skipped.
 */
package app.effect.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.common.SeekBarChangeAdapter;

public class UserFadeFocalSeekListener extends SeekBarChangeAdapter {
    // inject values
    public final EffectFragment fragment;

    public UserFadeFocalSeekListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            fragment.effectView.setFadeFocal(fragment.mapProgress(progress, 0.0f, 255.0f));
        }
    }
}
