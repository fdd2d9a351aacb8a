/*
 * Handles taps on the stretch screen's tool grid. It marks the tapped cell selected. Index 3
 * switches to point mode and shows the second footer. Any other index hides that footer and sets
 * the stretch mode for that index.
 */
package pic.editor.app.ui.stretch;

import android.view.View;

import com.solvalor.newpiceditorrepo.ui.stretch.StretchActivity;

import app.photo.editor.adapter.ItemAdapter;

/**
 * Tool grid: 0 Forward, 1 Bloat, 2 Wrinkle, 3 Radius (shows the point seek bar), 4 Restore.
 */
public class ToolClickListener implements ItemAdapter.ItemClickListener {
    public final StretchActivity activity;

    public ToolClickListener(StretchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        activity.toolAdapter.setSelectedPosition(index);
        // Index 3 returns early, so mode keeps the previous tool's value. An index outside 0..4
        // only hides the footer.
        if (index == 3) {
            activity.pointMode = 1;
            activity.supportFooter2.setVisibility(View.VISIBLE);
            return;
        }
        activity.supportFooter2.setVisibility(View.INVISIBLE);
        switch (index) {
            case 0:
                activity.mode = StretchActivity.StretchMode.Forward;
                break;
            case 1:
                activity.mode = StretchActivity.StretchMode.Bloat;
                break;
            case 2:
                activity.mode = StretchActivity.StretchMode.Wrinkle;
                break;
            case 4:
                activity.mode = StretchActivity.StretchMode.Restore;
                break;
        }
    }
}
