/*
 * Sets the selected text's letter spacing from the seek bar, for user and programmatic moves
 * alike, and redraws the text. Changes with no text selected are dropped.
 */
package app.text.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.text.TextFragment;

public class TextLetterSpacingListener implements SeekBar.OnSeekBarChangeListener {

    public final TextFragment fragment;

    public TextLetterSpacingListener(TextFragment f) { this.fragment = f; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fragment.selectedTextView != null) {
            // The value comes from fromPercent with bounds 0 and 1. Paint.setLetterSpacing takes
            // it in ems, where 1 adds a gap the size of the text.
            fragment.selectedTextView.getTextData().paint.setLetterSpacing(fragment.fromPercent(progress, 0.0f, 1.0f));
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
