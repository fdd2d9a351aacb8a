/*
 * Sets the effect view's blur focal value from user-driven seek bar changes, mapping the progress
 * through mapProgress into the bounds 0 and 0.002; changes made in code are ignored.
 */
package app.effect.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.common.SeekBarChangeAdapter;

public class BlurFocalSeekListener extends SeekBarChangeAdapter {
    // inject values
    public final EffectFragment fragment;

    public BlurFocalSeekListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            fragment.effectView.setBlurFocal(fragment.mapProgress(progress, 0.0f, 0.002f));
        }
    }
}
