package app.text.listeners;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.text.TextFragment;

import app.common.SeekBarChangeAdapter;

/**
 * Maps seek bar progress to a stroke width between 0 and 20 by the arguments passed.
 */
public class TextShadowRadiusListener extends SeekBarChangeAdapter {

    public final TextFragment fragment;

    public TextShadowRadiusListener(TextFragment f) { this.fragment = f; }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes with no text selected are ignored.
        if (fragment.selectedTextView == null) {
            return;
        }
        fragment.selectedTextView.getTextData().strokeWidth = fragment.fromPercent(progress, 0.0f, 20.0f);
        fragment.selectedTextView.invalidate();
    }
}
