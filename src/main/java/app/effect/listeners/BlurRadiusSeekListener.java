/*
 * Sets the effect view's blur radius value when the user drags the seek bar, with progress mapped
 * through mapProgress into the bounds 0 and 0.1; progress set in code is skipped.
 */
package app.effect.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.common.SeekBarChangeAdapter;

public class BlurRadiusSeekListener extends SeekBarChangeAdapter {
    // inject values
    public final EffectFragment fragment;

    public BlurRadiusSeekListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            fragment.effectView.setValueBlurRadius(fragment.mapProgress(progress, 0.0f, 0.1f));
        }
    }
}
