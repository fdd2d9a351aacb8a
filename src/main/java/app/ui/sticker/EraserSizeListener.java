/*
 * Links the eraser size seek bar to the sticker fragment: every progress change resizes the eraser
 * view's brush, resizes the circle preview paint and saves the value as "size" in the private
 * "setting" preferences. The preview circle is visible only between touch start and release.
 */
package app.ui.sticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.sticker.StickerFragment;

public class EraserSizeListener implements SeekBar.OnSeekBarChangeListener {

    public final StickerFragment fragment;

    public EraserSizeListener(StickerFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SharedPreferences.Editor editor = this.fragment.getActivity().getSharedPreferences("setting",
                Context.MODE_PRIVATE).edit();
        editor.commit();
        this.fragment.eraserView.setSizeEraser(progress);
        this.fragment.circleSizePaint.setSize(progress);
        editor.putInt("size", progress);
        editor.commit();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.fragment.circleSizePaint.setShow(true);
        // When there is no eraser view, the preview keeps whatever size it last had.
        if (this.fragment.eraserView != null) {
            this.fragment.circleSizePaint.setSize(this.fragment.eraserView.getSizeEraser());
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.fragment.circleSizePaint.setShow(false);

    }
}
