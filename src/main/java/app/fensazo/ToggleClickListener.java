package app.fensazo;

import android.view.View;

/** Switches the brush between revealing the effect and painting the original back. */
public class ToggleClickListener implements View.OnClickListener {
    public final FensaZoFragment fragment;

    public ToggleClickListener(FensaZoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.drawView != null) {
            // The button's selected state follows the new mode.
            fragment.drawView.setMaskMode(!fragment.drawView.isMaskMode);
            v.setSelected(fragment.drawView.isMaskMode);
        }
    }
}
