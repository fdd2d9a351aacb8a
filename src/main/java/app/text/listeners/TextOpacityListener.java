package app.text.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.text.TextFragment;

import app.editor.core.ui.sticker.text.TextData;

import app.support.common.helpers.ListUtils;

/**
 * Maps seek bar progress to text opacity and stores the result both as an int alpha and as a float
 * opacity.
 */
public class TextOpacityListener implements SeekBar.OnSeekBarChangeListener {

    public final TextFragment fragment;

    public TextOpacityListener(TextFragment f) { this.fragment = f; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fragment.selectedTextView != null) {
            TextData data = fragment.selectedTextView.getTextData();
            float finalAlpha = ListUtils.scaleProgress(progress, 50.0f, 100.0f, 0.0f);
            // The cast drops the fraction, so alpha may be up to one below opacity.
            data.alpha = (int) finalAlpha;
            data.opacity = finalAlpha;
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
