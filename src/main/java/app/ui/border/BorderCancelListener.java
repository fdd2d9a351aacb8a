/*
 * Dialog click listener built for a BorderFragment; its onClick leaves the dialog and fragment
 * untouched.
 */
package app.ui.border;

import android.content.DialogInterface;

import com.solvalor.newpiceditorrepo.ui.border.BorderFragment;

public class BorderCancelListener implements DialogInterface.OnClickListener {
    public BorderCancelListener(BorderFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
