/*
 * Turns brush-angle seek bar moves into a whole-degree angle between the bounds 0 and 360, applies
 * it to the brush preview and echoes it in the label.
 */
package app.draw.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.solvalor.newpiceditorrepo.ui.draw.DrawImageFragment;

import app.util.ListUtils;
import app.common.SeekBarChangeAdapter;

public class AngleListener extends SeekBarChangeAdapter {

    public final DrawImageFragment fragment;
    public final TextView label;

    public AngleListener(DrawImageFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int angle = (int) fragment.fromPercent(progress, 0f, 360f);
        // refreshPreview runs before the new angle is set, and the label text comes from the same
        // truncated value.
        fragment.brushPreviewView.refreshPreview();
        fragment.brushPreviewView.setAngle(angle);

        ListUtils.setNumberText(angle, "\u00B0", label);
    }};
