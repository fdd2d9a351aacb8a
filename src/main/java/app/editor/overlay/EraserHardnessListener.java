/*
 * Drives the eraser hardness slider. It applies each value both to the eraser and to the preview
 * circle, which is shown only while the slider is being dragged.
 */
package app.editor.overlay;

import android.widget.SeekBar;

public class EraserHardnessListener implements SeekBar.OnSeekBarChangeListener {
    public final OverlayFragment fragment;

    public EraserHardnessListener(OverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.circleSizePaint.setHardness(progress);
        fragment.eraserView.setHardnessEraser(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The circle is shown and then synced with the eraser's current size and hardness, so the
        // preview is correct before the first progress change arrives.
        fragment.circleSizePaint.setShow(true);
        fragment.circleSizePaint.setSize(fragment.eraserView.getSizeEraser());
        fragment.circleSizePaint.setHardness(fragment.eraserView.getHardness());


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Hides the preview again; the hardness value stays set on the eraser.
        fragment.circleSizePaint.setShow(false);

    }
}
