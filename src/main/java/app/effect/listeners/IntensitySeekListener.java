/*
 * Sets the GL image view's filter intensity to the progress divided by 100 on every change, user
 * or not; progress 75 gives 0.75.
 */
package app.effect.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.common.SeekBarChangeAdapter;

public class IntensitySeekListener extends SeekBarChangeAdapter {
    // inject values
    public final EffectFragment fragment;

    public IntensitySeekListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.mImageGLView.setFilterIntensity(progress / 100.0f);
    }
}
