/*
 * Writes the progress, mapped through mapProgress into the bounds 0 and 1, straight into the
 * effect view's focal field for user-driven changes.
 */
package app.effect.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.common.SeekBarChangeAdapter;

public class FocalSeekListener extends SeekBarChangeAdapter {
    // inject values
    public final EffectFragment fragment;

    public FocalSeekListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            fragment.effectView.focal = fragment.mapProgress(progress, 0.0f, 1.0f);
            // A plain field write triggers nothing, so refresh follows it.
            fragment.effectView.refresh();
        }
    }
}
