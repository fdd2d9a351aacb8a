/*
 * Sets the effect view's focal size for user-driven seek bar changes, mapping the progress through
 * mapProgress into the bounds 1 and 300; changes set in code are ignored.
 */
package app.effect.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.common.SeekBarChangeAdapter;

public class SizeFocalSeekListener extends SeekBarChangeAdapter {
    // inject values
    public final EffectFragment fragment;

    public SizeFocalSeekListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            fragment.effectView.setSizeFocal(fragment.mapProgress(progress, 1.0f, 300.0f));
        }
    }
}
