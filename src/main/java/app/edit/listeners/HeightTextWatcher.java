/*
 * Keeps a width field in step with a height field: on a non-empty height it clamps the height to
 * the current bitmap's height, with a toast, and writes the width that keeps the activity's aspect
 * ratio. The isLoaded and isDirty flags, shared with the width watcher, stop each watcher from
 * answering the other's write.
 */
package app.edit.listeners;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

public class HeightTextWatcher implements TextWatcher {
    // inject values
    public final EditActivity editActivity;
    public final EditText heightInput;
    public final Activity activity;
    public final EditText widthInput;

    public HeightTextWatcher(EditActivity editActivity, EditText heightInput, Activity activity, EditText widthInput) {
        this.editActivity = editActivity;
        this.heightInput = heightInput;
        this.activity = activity;
        this.widthInput = widthInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!heightInput.getText().toString().equals("")) {
            // isLoaded set means this height came from the width watcher, so the flag is cleared
            // and nothing is written back.
            if (!editActivity.isLoaded) {
                editActivity.isDirty = true;
                int newHeight = Integer.parseInt(heightInput.getText().toString());
                if (newHeight > editActivity.currentBitmap.getHeight()) {
                    newHeight = editActivity.currentBitmap.getHeight();
                    heightInput.setText(newHeight + "");
                    Toast.makeText(activity,
                            "Just decrease size of image ", Toast.LENGTH_SHORT).show();
                }
                // With aspectRatio 1.5, height 201 gives 301.5, which the cast truncates to width
                // 301.
                int newWidth = (int) (newHeight * editActivity.aspectRatio);
                widthInput.setText(newWidth + "");
            } else {
                editActivity.isLoaded = !editActivity.isLoaded;
            }
        }
    }
}
