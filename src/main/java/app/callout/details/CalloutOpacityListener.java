/*
 * Passes user moves of the opacity seek bar to the open callout details view. It also shows the
 * raw progress value in the opacity count label.
 */
package app.callout.details;

import android.widget.SeekBar;

import com.solvalor.newpiceditorrepo.ui.callout.details.CalloutDetailsFragment;

import app.util.ListUtils;

public class CalloutOpacityListener implements SeekBar.OnSeekBarChangeListener {

    public final CalloutDetailsFragment fragment;

    public CalloutOpacityListener(CalloutDetailsFragment f) {
        this.fragment = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by code, and changes while the details view is closed, leave both the view
        // and the label untouched.
        if (fromUser && fragment.detailsView != null) {
            fragment.detailsView.setOpacity(progress);
            ListUtils.setNumberText(progress, "", fragment.tvOpacityCount);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
