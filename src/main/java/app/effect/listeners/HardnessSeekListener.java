/*
 * Sets the effect view's hardness for user-driven seek bar changes, mapping the progress through
 * mapProgress into the bounds 0 and 100; changes set in code are ignored.
 */
package app.effect.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.common.SeekBarChangeAdapter;

public class HardnessSeekListener extends SeekBarChangeAdapter {
    // inject values
    public final EffectFragment fragment;

    public HardnessSeekListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            fragment.effectView.setHardness(fragment.mapProgress(progress, 0.0f, 100.0f));
        }
    }
}
