/*
 * Maps the shape-opacity bar to an alpha between the bounds 0 and 255, applies it to the draw
 * view's shapes, shows the raw progress as a percent and refreshes a preview image.
 */
package app.draw.ui;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvalor.newpiceditorrepo.ui.draw.DrawImageFragment;

import app.util.ListUtils;
import app.common.SeekBarChangeAdapter;

public class OpacityShapeListener extends SeekBarChangeAdapter {

    public final DrawImageFragment fragment;
    public final TextView label;
    public final ImageView preview;

    public OpacityShapeListener(DrawImageFragment fragment, TextView label, ImageView preview) {
        this.fragment = fragment;
        this.label = label;
        this.preview = preview;
    }

    @Override
    public void onValueChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int alpha = (int) fragment.fromPercent(progress, 0f, 255f);
        fragment.drawView.setOpacityShape(alpha);

        ListUtils.setNumberText(progress, " %", this.label);
        // The preview is redrawn from fragment.shapeBitmap through applyAlpha with the same alpha
        // each time the bar moves.
        preview.setImageBitmap(
                fragment.applyAlpha(fragment.shapeBitmap, (float) alpha)
        );
    }
}
