/*
 * Sets the selected text's line spacing from the seek bar, for user and programmatic moves alike.
 * Changes with no text selected are ignored.
 */
package app.text.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.text.TextFragment;

/**
 * Maps seek bar progress to line spacing, then reapplies the data so the new spacing takes effect.
 */
public class TextRotationListener implements SeekBar.OnSeekBarChangeListener {

    public final TextFragment fragment;

    public TextRotationListener(TextFragment f) { this.fragment = f; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fragment.selectedTextView != null) {
            // fromPercent gets -30 and 100 as bounds, so the spacing can go below zero.
            fragment.selectedTextView.getTextData().lineSpacing = fragment.fromPercent(progress, -30.0f, 100.0f);
            // Called before invalidate so the redraw uses the reapplied data.
            fragment.selectedTextView.applyTextData();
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
