package app.editor.core.ui.sticker.text;

import android.graphics.Color;

import java.io.Serializable;

import model.MatrixParcel;
import model.PaintParcel;

/**
 * What one text sticker holds: the text, its paint (colour, typeface, align, letter spacing), the
 * sticker matrix (sticker space to container space) and the styling the text tool's sliders set.
 */
public class TextData implements Serializable {
    /**
     * Serializable so it can travel in a Bundle under "text_data".
     */
    public String text = "";
    /**
     * copyFrom builds new matrix and paint objects from the other's fields rather than sharing the
     * references.
     */
    public MatrixParcel matrix = new MatrixParcel();
    public boolean ignoreMatrix;
    public PaintParcel paint = new PaintParcel();
    public String fontPath;
    /** -1 means no stroke. */
    public int strokeColor = -1;
    public float strokeWidth;
    /** 0 means no shadow. */
    public int shadowColor;
    public int shadowSize;
    public float shadowBlur;
    /** Extra line height in percent of the font's line height, -30 to 100. */
    public float lineSpacing;
    /** 0 to 100. */
    public int opacity = 100;

    public TextData() {
        // Text starts white; the rest of the paint comes from PaintParcel's defaults.
        paint.setColor(Color.WHITE);
    }

    public void copyFrom(TextData other) {
        text = other.text;
        matrix = new MatrixParcel(other.matrix);
        ignoreMatrix = other.ignoreMatrix;
        paint = new PaintParcel(other.paint);
        fontPath = other.fontPath;
        strokeColor = other.strokeColor;
        strokeWidth = other.strokeWidth;
        shadowColor = other.shadowColor;
        shadowSize = other.shadowSize;
        shadowBlur = other.shadowBlur;
        lineSpacing = other.lineSpacing;
        opacity = other.opacity;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }
}
