/*
 * Maps the spacing bar to a whole percentage between the bounds 10 and 200 and hands it to the
 * brush preview. Unlike the opacity listeners, this label shows the mapped spacing rather than the
 * raw progress.
 */
package app.draw.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.solvalor.newpiceditorrepo.ui.draw.DrawImageFragment;

import app.util.ListUtils;
import app.common.SeekBarChangeAdapter;

public class PercentSpacingListener extends SeekBarChangeAdapter {

    public final DrawImageFragment fragment;
    public final TextView noteLabel;

    public PercentSpacingListener(DrawImageFragment fragment, TextView noteLabel) {
        this.fragment = fragment;
        this.noteLabel = noteLabel;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int spacing = (int) fragment.fromPercent(progress, 10f, 200f);
        fragment.brushPreviewView.refreshPreview();
        fragment.brushPreviewView.setPercentSpacing(spacing);
        ListUtils.setNumberText(spacing, " %", noteLabel);
    }
}
