/*
 * Sets the effect view's fade focal value on any seek bar change, user or programmatic, mapping
 * the progress through mapProgress into the bounds 0 and 255.
 */
package app.effect.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.common.SeekBarChangeAdapter;

public class FadeFocalSeekListener extends SeekBarChangeAdapter {
    // inject values
    public final EffectFragment fragment;

    public FadeFocalSeekListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.effectView.setFadeFocal(fragment.mapProgress(progress, 0.0f, 255.0f));
    }
}
