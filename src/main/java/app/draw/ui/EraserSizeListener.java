/*
 * Sets the eraser size from a seek bar, mapped between the pixel bounds 1 and 128, and mirrors it
 * in the fragment's amount label and in the circle overlay. The overlay is shown only between
 * touch start and touch stop, starting from the draw view's current eraser hardness and size.
 */
package app.draw.ui;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.draw.DrawImageFragment;

import app.util.ListUtils;

public class EraserSizeListener implements SeekBar.OnSeekBarChangeListener {

    public final DrawImageFragment fragment;

    public EraserSizeListener(DrawImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The Eraser tab sets the bar from the size; reading it back would truncate the size.
        if (!fromUser) return;
        // The same truncated size feeds the draw view, the label and the overlay, so all three
        // agree.
        int size = (int) fragment.fromPercent(progress, 1f, 128f);
        fragment.drawView.setSizeEraser(size);
        ListUtils.setNumberText(size, " px", fragment.tvAmount);
        fragment.circleSizePaint.setSize(size);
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
