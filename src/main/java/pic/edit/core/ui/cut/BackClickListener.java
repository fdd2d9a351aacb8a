package pic.edit.core.ui.cut;

import android.view.View;

import com.solvalor.newpiceditorrepo.ui.cut.CutActivity;

/**
 * The back button does what the system back does.
 */
public class BackClickListener implements View.OnClickListener {
    public final CutActivity activity;

    public BackClickListener(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button goes through onBackPressed, so any back handling the activity overrides also
        // runs for it.
        activity.onBackPressed();
    }
}
