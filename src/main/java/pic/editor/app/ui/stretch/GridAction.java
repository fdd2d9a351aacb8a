package pic.editor.app.ui.stretch;

import com.solvalor.newpiceditorrepo.ui.stretch.StretchActivity;

/**
 * Runs inside flush: turns the deform mesh on or off; the grid button's selected state holds which.
 */
public class GridAction implements Runnable {
    public final StretchActivity activity;

    public GridAction(StretchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.deformFilter == null) return;
        // The next state is the opposite of the button's selected state, so each run toggles the
        // mesh.
        boolean show = !activity.gridButton.isSelected();
        activity.deformFilter.showMesh(show);
        // The button is updated on the UI thread because this runs inside flush.
        activity.runOnUiThread(() -> activity.gridButton.setSelected(show));
    }
}
