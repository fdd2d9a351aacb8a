/*
 * When its dialog button is clicked, scales the activity's current bitmap to exactly the width and
 * height typed into two fields, records the result as a new edit state and closes the dialog.
 */
package app.edit.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

public class ResizeConfirmListener implements DialogInterface.OnClickListener {
    // inject values
    public final EditActivity editActivity;
    public final EditText widthInput;
    public final EditText heightInput;
    public final AlertDialog dialog;

    public ResizeConfirmListener(EditActivity editActivity, EditText widthInput,
                                 EditText heightInput, AlertDialog dialog) {
        this.editActivity = editActivity;
        this.widthInput = widthInput;
        this.heightInput = heightInput;
        this.dialog = dialog;
    }

    /**
     * An empty or zero size leaves the picture as it is, as Cancel does.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String width = widthInput.getText().toString();
        String height = heightInput.getText().toString();
        // The empty checks come first, so parseInt never sees an empty string; when every check
        // passes, the texts are parsed again below for createScaledBitmap, whose false argument
        // skips bilinear filtering.
        if (width.isEmpty() || height.isEmpty() || Integer.parseInt(width) == 0 || Integer.parseInt(height) == 0) {
            this.dialog.dismiss();
            editActivity.finishIfNeeded();
            return;
        }
        // resize
        editActivity.currentBitmap = Bitmap.createScaledBitmap(editActivity.currentBitmap,
                Integer.parseInt(widthInput.getText().toString()),
                Integer.parseInt(heightInput.getText().toString()),
                false);
        // push resized Bitmap
        editActivity.pushEditState(editActivity.currentBitmap);
        // The stored dialog, not the callback's dialog parameter, is the one dismissed.
        this.dialog.dismiss();
    }
}
