/*
 * Links the eraser hardness seek bar to the sticker fragment: every progress change sets the
 * eraser view's hardness, updates the circle preview paint and saves the value as "hardness" in
 * the private "setting" preferences. The preview circle is shown while the thumb is held and
 * hidden on release.
 */
package app.ui.sticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.sticker.StickerFragment;

public class EraserHardnessListener implements SeekBar.OnSeekBarChangeListener {
    public final StickerFragment fragment;

    public EraserHardnessListener(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SharedPreferences.Editor editor = this.fragment.getActivity().getSharedPreferences("setting",
                Context.MODE_PRIVATE).edit();
        editor.commit();
        this.fragment.eraserView.setHardnessEraser(progress);
        this.fragment.circleSizePaint.setHardness(progress);
        editor.putInt("hardness", progress);
        editor.commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.fragment.circleSizePaint.setShow(true);
        // When there is no eraser view, the preview keeps whatever hardness it last had.
        if (this.fragment.eraserView != null) {
            fragment.circleSizePaint.setHardness(fragment.eraserView.getHardness());
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.fragment.circleSizePaint.setShow(false);

    }
}
