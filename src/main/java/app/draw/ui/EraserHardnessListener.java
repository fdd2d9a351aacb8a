/*
 * Drives eraser hardness from a seek bar and shows a circle overlay on the draw fragment while the
 * bar is dragged. Touch start seeds the overlay from the draw view's current eraser hardness and
 * size, each progress change updates the view, the label and the overlay, and touch end hides the
 * overlay.
 */
package app.draw.ui;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.draw.DrawImageFragment;

import app.util.ListUtils;

public class EraserHardnessListener implements SeekBar.OnSeekBarChangeListener {

    public final DrawImageFragment fragment;

    public EraserHardnessListener(DrawImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress goes to the eraser unmapped, so the bar's own range is the hardness range.
        fragment.drawView.setHardnessEraser(progress);
        ListUtils.setNumberText(progress, " %", fragment.tvAmountHardness);
        fragment.circleSizePaint.setHardness(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.circleSizePaint.setShow(true);
        fragment.circleSizePaint.setHardness(fragment.drawView.getHardnessEraser());
        fragment.circleSizePaint.setSize((int) fragment.drawView.getSizeEraser());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.circleSizePaint.setShow(false);
    }
}
