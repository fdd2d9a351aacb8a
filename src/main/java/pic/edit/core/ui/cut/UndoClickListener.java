package pic.edit.core.ui.cut;

import android.view.View;

import com.solvalor.newpiceditorrepo.ui.cut.CutActivity;

/**
 * Undo of the last mask stroke of the crop view.
 */
public class UndoClickListener implements View.OnClickListener {
    public final CutActivity activity;

    public UndoClickListener(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.cropView != null) {
            // Before the crop view exists the click is ignored.
            activity.cropView.getOnUndoClickListener().onUndo();
        }
    }
}
