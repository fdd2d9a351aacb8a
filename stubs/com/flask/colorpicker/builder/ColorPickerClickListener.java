// Stand-in for the QuadFlask colour picker (com.github.QuadFlask:colorpicker, not served here):
// the listener of the dialog's positive button, given the colour picked last.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
