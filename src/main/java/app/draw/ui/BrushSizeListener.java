/*
 * Rebuilds the brush preview whenever the size bar moves: progress is mapped to a pixel size
 * between the bounds 10 and 128, shown in the label, and used to regenerate the preview's brush
 * list in its current colour.
 */
package app.draw.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import com.solvalor.newpiceditorrepo.ui.draw.DrawImageFragment;

import app.util.ListUtils;
import app.common.SeekBarChangeAdapter;

public class BrushSizeListener extends SeekBarChangeAdapter {

    public final DrawImageFragment fragment;
    public final TextView label;

    public BrushSizeListener(DrawImageFragment fragment, TextView noteBrushPositionA) {
        this.fragment = fragment;
        this.label = noteBrushPositionA;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int size = (int) fragment.fromPercent(progress, 10f, 128f);
        fragment.brushPreviewView.refreshPreview();

        ListUtils.setNumberText(size, " px", label);
        // createBrushPreviews gets the new size with getColorBrush, so a size change keeps the
        // colour; the second refresh and invalidate then redraw with the new list.
        fragment.brushPreviewView.setListBrush(
                fragment.createBrushPreviews(size, fragment.brushPreviewView.getColorBrush())
        );
        fragment.brushPreviewView.refreshPreview();
        fragment.brushPreviewView.invalidate();
    }
}
