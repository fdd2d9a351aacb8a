/*
 * Drives the eraser size slider in the same way as the hardness slider. Each value goes to the
 * eraser and to the preview circle, which shows only while the slider is being dragged.
 */
package app.editor.overlay;

import android.widget.SeekBar;

public class EraserSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final OverlayFragment fragment;

    public EraserSizeListener(OverlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The same progress number is used as the preview circle's size and as the eraser's size,
        // so the two match.
        fragment.circleSizePaint.setSize(progress);
        fragment.eraserView.setSizeEraser(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The preview is synced from the eraser itself rather than from the slider, so it starts
        // at the eraser's real values.
        fragment.circleSizePaint.setShow(true);
        fragment.circleSizePaint.setSize(fragment.eraserView.getSizeEraser());
        fragment.circleSizePaint.setHardness(fragment.eraserView.getHardness());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.circleSizePaint.setShow(false);

    }
}
