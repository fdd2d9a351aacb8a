/*
 * Keeps a height field in step with a width field: on a non-empty width it clamps the width to the
 * current bitmap's width, with a toast, and writes the height that keeps the activity's aspect
 * ratio. It shares the isLoaded and isDirty flags with the height watcher so that neither answers
 * the other's write.
 */
package app.edit.listeners;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

public class WidthTextWatcher implements TextWatcher {
    // inject values
    public final EditActivity editActivity;
    public final EditText widthInput;
    public final Activity activity;
    public final EditText heightInput;

    public WidthTextWatcher(EditActivity editActivity, EditText widthInput, Activity activity, EditText heightInput) {
        this.editActivity = editActivity;
        this.widthInput = widthInput;
        this.activity = activity;
        this.heightInput = heightInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!widthInput.getText().toString().equals("")) {
            // isDirty set means the height watcher wrote this width; clearing the flag consumes
            // that one write without recomputing.
            if (!editActivity.isDirty) {
                // mean that isLoaded call by heightInput listener
                editActivity.isLoaded = true;
                int newWidth = Integer.parseInt(widthInput.getText().toString());
                if (newWidth > editActivity.currentBitmap.getWidth()) {
                    newWidth = editActivity.currentBitmap.getWidth();
                    widthInput.setText(newWidth + "");
                    Toast.makeText(activity,
                            "Just decrease size of image ", Toast.LENGTH_SHORT).show();
                }
                // Dividing by the ratio inverts the height watcher: ratio 1.5 and width 300 give
                // height 200.
                int newHeight = (int) (newWidth / editActivity.aspectRatio);
                heightInput.setText(newHeight + "");
            } else {
                editActivity.isDirty = !editActivity.isDirty;
            }
        }
    }
}
