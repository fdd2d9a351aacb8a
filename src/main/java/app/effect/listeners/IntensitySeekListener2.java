/*
 * On each change, user-driven or not, the GL image view's filter intensity becomes progress over
 * 100, so progress 40 gives 0.4.
 */
package app.effect.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.common.SeekBarChangeAdapter;

public class IntensitySeekListener2 extends SeekBarChangeAdapter {
    // inject values
    public final EffectFragment fragment;

    public IntensitySeekListener2(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.mImageGLView.setFilterIntensity(progress / 100.0f);
    }
}
