/*
 * Passes the raw seek bar progress, without mapping, to the fragment's translatePreview on every
 * change, whether from the user or from code.
 */
package app.effect.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;

import app.common.SeekBarChangeAdapter;

public class TranslateSeekListener extends SeekBarChangeAdapter {
    // inject values
    public final EffectFragment fragment;

    public TranslateSeekListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.translatePreview.setTranslateValues(progress);
    }
}
