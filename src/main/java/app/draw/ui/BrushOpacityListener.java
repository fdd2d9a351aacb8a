/*
 * Maps the brush-opacity seek bar to an alpha between the bounds 0 and 255 for the brush preview,
 * while the label keeps showing the raw progress as a percentage.
 */
package app.draw.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.solvalor.newpiceditorrepo.ui.draw.DrawImageFragment;

import app.util.ListUtils;
import app.common.SeekBarChangeAdapter;

public class BrushOpacityListener extends SeekBarChangeAdapter {

    public final DrawImageFragment fragment;
    public final TextView label;

    public BrushOpacityListener(DrawImageFragment fragment, TextView noteBrushPositionB) {
        this.fragment = fragment;
        this.label = noteBrushPositionB;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int alpha = (int) fragment.fromPercent(progress, 0f, 255f);
        fragment.brushPreviewView.refreshPreview();
        fragment.brushPreviewView.setOpacityBrush(alpha);
        // The label uses progress, not alpha, so the user sees a percent while the preview gets
        // the 0–255 value.
        ListUtils.setNumberText(progress, " %", label);
    }
}
