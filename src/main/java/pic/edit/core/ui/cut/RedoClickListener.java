package pic.edit.core.ui.cut;

import android.view.View;

import com.solvalor.newpiceditorrepo.ui.cut.CutActivity;

/**
 * Redo of the last mask stroke of the crop view.
 */
public class RedoClickListener implements View.OnClickListener {
    public final CutActivity activity;

    public RedoClickListener(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.cropView != null) {
            // Before the crop view exists the click is ignored.
            activity.cropView.getOnUndoClickListener().onRedo();
        }
    }
}
