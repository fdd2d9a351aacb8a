/*
 * The fragment holds the data it was given and the EditText. Both buttons hide the keyboard before
 * calling back, since the caller removes the fragment. Only the text changes: Done returns a copy
 * of the incoming data, so styling, matrix and font come back as they were.
 */
package app.editor.core.ui.sticker.text;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import beauty.shop.starlight.photo.editor.R;

/**
 * Full-screen text entry, filled from the "text_data" argument when there is one. Done hands back
 * the data with the typed text, Cancel hands back nothing; the caller removes the fragment.
 */
public class TextLibraryFragment extends Fragment {

    public interface Callback {
        void onCancel();

        void onDone(TextData textData);
    }

    /**
     * Set by the caller before the buttons are used; while it is null, taps only hide the
     * keyboard.
     */
    public Callback callback;
    public TextData textData;
    public EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_library, container, false);
        Bundle arguments = getArguments();
        // With no arguments or no "text_data" entry, editing starts from a new TextData: empty
        // white text.
        textData = arguments == null ? null : (TextData) arguments.getSerializable("text_data");
        if (textData == null) {
            textData = new TextData();
        }
        input = view.findViewById(R.id.edTextLibrary);
        input.setText(textData.text);
        // Puts the cursor after the existing text.
        input.setSelection(input.getText().length());
        input.requestFocus();
        view.findViewById(R.id.btnTextLibraryCancel).setOnClickListener(v -> {
            hideKeyboard();
            if (callback != null) {
                callback.onCancel();
            }
        });
        view.findViewById(R.id.btnTextLibraryDone).setOnClickListener(v -> {
            hideKeyboard();
            // A copy, so the TextData from the arguments is left as it was.
            TextData result = new TextData();
            result.copyFrom(textData);
            result.text = input.getText().toString();
            if (callback != null) {
                callback.onDone(result);
            }
        });
        // Asks for the keyboard as soon as the view is made, so typing can start at once.
        InputMethodManager imm = (InputMethodManager) inflater.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
        return view;
    }

    public void hideKeyboard() {
        // Uses the input field's window token to close the keyboard it opened.
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }
}
