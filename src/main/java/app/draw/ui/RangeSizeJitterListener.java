/*
 * Sets the brush preview's size-jitter range from the bar. The label shows raw progress as a
 * percent, while the float handed to the preview comes from fromPercent with its bounds given as 1
 * then 0.3, and it is not truncated.
 */
package app.draw.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.solvalor.newpiceditorrepo.ui.draw.DrawImageFragment;

import app.util.ListUtils;
import app.common.SeekBarChangeAdapter;

public class RangeSizeJitterListener extends SeekBarChangeAdapter {

    public final DrawImageFragment fragment;
    public final TextView label;

    public RangeSizeJitterListener(DrawImageFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ListUtils.setNumberText(progress, " %", label);
        fragment.brushPreviewView.refreshPreview();
        float range = fragment.fromPercent(progress, 1f, 0.3f);
        fragment.brushPreviewView.setRangeSizeJitter(range);
    }
}
