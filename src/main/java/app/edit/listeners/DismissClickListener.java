package app.edit.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

/**
 * Closes the stored dialog without changing any edit state, and ends a single-tool session.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {
    // inject values
    public final EditActivity editActivity;
    public final AlertDialog dialog;

    public DismissClickListener(EditActivity editActivity, AlertDialog dialog) {
        this.editActivity = editActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog passed in at construction; the onClick argument is not used.
        this.dialog.dismiss();
        // A single-tool resize session ends here, as Back ends the other tools.
        this.editActivity.finishIfNeeded();
    }
}
