package app.text.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.text.TextFragment;

/**
 * Stores the raw seek bar progress, unscaled, as the selected text's opacity.
 */
public class TextProgressListener implements SeekBar.OnSeekBarChangeListener {

    public final TextFragment fragment;

    public TextProgressListener(TextFragment f) { this.fragment = f; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // No null check here: a change with no text selected throws.
        fragment.selectedTextView.getTextData().opacity = progress;
        fragment.selectedTextView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
