/*
 * Dialog click listener built for a BorderFragment; its onClick takes no action on the dialog or
 * fragment.
 */
package app.ui.border;

import android.content.DialogInterface;

import com.solvalor.newpiceditorrepo.ui.border.BorderFragment;

public class BorderInnerCancelListener implements DialogInterface.OnClickListener {
    public BorderInnerCancelListener(BorderFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
