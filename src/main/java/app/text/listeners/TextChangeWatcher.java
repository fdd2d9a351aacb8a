/*
 * Copies every change in the text field straight into the selected text view's data and redraws
 * the view, so the text follows typing.
 */
package app.text.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.solvalor.newpiceditorrepo.ui.text.TextFragment;

public class TextChangeWatcher implements TextWatcher {

    public final TextFragment fragment;

    public TextChangeWatcher(TextFragment f) { this.fragment = f; }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text;
        String string = s.toString();
        // compareToIgnoreCase against "" is nonzero for any nonempty string. Both branches
        // therefore store the typed text unchanged, and an empty field stores "".
        if (string.compareToIgnoreCase("") != 0) {
            text = s.toString();
        } else {
            text = "";
        }
        // Requires selectedTextView to be set whenever the field is edited.
        fragment.selectedTextView.getTextData().text = text;
        fragment.selectedTextView.invalidate();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
