// Stand-in for the QuadFlask colour picker (com.github.QuadFlask:colorpicker, not served here):
// the listener told of every colour tapped in the picker, before OK.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
