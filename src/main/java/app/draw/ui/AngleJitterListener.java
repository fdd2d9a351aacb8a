/*
 * Maps the angle-jitter seek bar onto 0–180 degrees through the draw fragment's fromPercent,
 * pushes the result to the brush preview and shows it in the label with a degree sign.
 */
package app.draw.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.solvalor.newpiceditorrepo.ui.draw.DrawImageFragment;

import app.util.ListUtils;
import app.common.SeekBarChangeAdapter;

public class AngleJitterListener extends SeekBarChangeAdapter {

    public final DrawImageFragment fragment;
    public final TextView label;

    public AngleJitterListener(DrawImageFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The cast truncates the mapped value toward zero, so the preview and the label both get
        // whole degrees.
        int jitter = (int) fragment.fromPercent(progress, 0f, 180f);
        fragment.brushPreviewView.refreshPreview();
        fragment.brushPreviewView.setAngleJitter(jitter);
        ListUtils.setNumberText(jitter, "\u00B0", label);
    }
}
