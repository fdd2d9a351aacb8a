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
        // Changes with no text selected are ignored.
        if (fragment.selectedTextView == null) {
            return;
        }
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
