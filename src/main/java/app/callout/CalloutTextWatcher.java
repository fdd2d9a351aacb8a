/*
 * Listens to an edit field and, after each edit, stores the new text on the callout fragment and
 * pushes it, with the fragment's text size, into the resizing text view. The resize listener it
 * installs later applies the stored text back to the fragment.
 */
package app.callout;

import android.text.Editable;
import android.text.TextWatcher;

import com.solvalor.newpiceditorrepo.ui.callout.CalloutFragment;

public class CalloutTextWatcher implements TextWatcher {

    public final CalloutFragment fragment;

    public CalloutTextWatcher(CalloutFragment f) {
        this.fragment = f;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String newText = editable.toString();

        fragment.text = newText;

        fragment.resizeTextView.setText(newText);
        fragment.resizeTextView.setTextSize(fragment.textSize);
        // The listener reads fragment.text when it runs, not newText, so it uses the latest edit.
        // It is set again on every edit.
        fragment.resizeTextView.setmTextResizeListener(() -> {
            fragment.applyText(fragment.text);
        });
        // Requests a new layout pass so the new text and size are measured.
        fragment.resizeTextView.requestLayout();
    }
}
