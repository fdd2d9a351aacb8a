package app.text.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.text.TextFragment;

import app.editor.core.ui.sticker.text.TextData;

import app.util.ListUtils;

/**
 * Maps the shadow seek bar's progress to 0..50 and stores it both as an int shadow size and as a
 * float shadow blur.
 */
public class TextOpacityListener implements SeekBar.OnSeekBarChangeListener {

    public final TextFragment fragment;

    public TextOpacityListener(TextFragment f) { this.fragment = f; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fragment.selectedTextView != null) {
            TextData data = fragment.selectedTextView.getTextData();
            float finalAlpha = ListUtils.scaleProgress(progress, 50.0f, 100.0f, 0.0f);
            // The cast drops the fraction, so shadowSize may be up to one below shadowBlur.
            data.shadowSize = (int) finalAlpha;
            data.shadowBlur = finalAlpha;
            fragment.selectedTextView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
