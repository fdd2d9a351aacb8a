/*
 * Sets the effect view's motion angle from user-driven seek bar moves, passing the progress
 * through mapProgress with the bounds 0 and half the view's current motion distance.
 */
package app.effect.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.common.SeekBarChangeAdapter;

public class AngleSeekListener extends SeekBarChangeAdapter {
    // inject values
    public final EffectFragment fragment;

    public AngleSeekListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set in code is ignored, so moving the bar programmatically leaves the angle
        // alone.
        if (fromUser) {
            fragment.effectView.setAngleMotion(fragment.mapProgress(progress, 0.0f,
                    fragment.effectView.getDistanceMotion() / 2.0f));
        }
    }
}
