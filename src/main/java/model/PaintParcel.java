/*
 * A Paint that carries colour, text size, text alignment and alpha through a Parcel or Java
 * serialization. Paint keeps its state natively, so the four public fields act as a mirror.
 * Writers copy the live Paint values into them first, and readers restore the Paint from them.
 * Every constructor and readObject turn anti-aliasing on. Alignment travels as an int code: 0 for
 * left, 1 for centre, 2 for right.
 */
package model;

import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PaintParcel
        extends Paint implements Serializable, Parcelable {
    public int color;
    public float textSize;
    public int textAlign;
    public int alpha;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        color = super.getColor();
        textSize = super.getTextSize();
        textAlign = encodeTextAlign(this);
        alpha = getAlpha();

        // This order must match the reading constructor: colour, text size, alignment code, alpha.
        dest.writeInt(color);
        dest.writeFloat(textSize);
        dest.writeInt(textAlign);
        dest.writeInt(alpha);
    }

    /**
     * Decoding turns any code other than 1 or 2 back into LEFT, so an unknown value such as 5
     * becomes left alignment.
     */
    public static int encodeTextAlign(Paint p) {
        if (p.getTextAlign() == Paint.Align.RIGHT) {
            return 2;
        } else if (p.getTextAlign() == Paint.Align.CENTER) {
            return 1;
        } else {
            return 0;
        }
    }

    public static final Parcelable.Creator<PaintParcel> CREATOR
            = new Parcelable.Creator<PaintParcel>() {
        public PaintParcel createFromParcel(Parcel in) {
            return new PaintParcel(in);
        }

        public PaintParcel[] newArray(int size) {
            return new PaintParcel[size];
        }
    };

    public PaintParcel(PaintParcel sender) {
        // super copies the native paint state. color and textSize come from the sender's fields,
        // which hold the Paint's values only after one of the refresh steps has run. The alignment
        // code is recomputed from the live Paint.
        super(sender);
        this.color = sender.color;
        this.textSize = sender.textSize;
        this.textAlign = encodeTextAlign(sender);
        super.setTextAlign(this.textAlign == 2 ? Paint.Align.RIGHT : this.textAlign == 1 ? Paint.Align.CENTER : Paint.Align.LEFT);
        super.setAntiAlias(true);
    }

    public PaintParcel() {
        super.setAntiAlias(true);
    }

    public PaintParcel(Parcel in) {
        int param;
        this.color = in.readInt();
        this.textSize = in.readFloat();
        super.setColor(color);
        super.setTextSize(textSize);
        super.setAntiAlias(true);
        // If reading the alignment fails, code 0 is used and the text is left-aligned.
        try {
            param = in.readInt();
        } catch (Exception ignore) {
            param = 0;
        }
        this.textAlign = param;
        super.setTextAlign(this.textAlign == 2 ? Paint.Align.RIGHT : this.textAlign == 1 ? Paint.Align.CENTER : Paint.Align.LEFT);
        // setColor already set alpha from the colour's top byte, so alpha is applied after it. For
        // example, colour 0x80FF0000 followed by alpha 255 ends fully opaque. If the alpha read
        // fails, the colour's alpha stays.
        try {
            this.alpha = in.readInt();
            super.setAlpha(this.alpha);
        } catch (Exception ignore) {
        }
    }

    /** Paint keeps its state natively, so Java serialization refreshes the fields and applies them back. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        color = super.getColor();
        textSize = super.getTextSize();
        textAlign = encodeTextAlign(this);
        alpha = getAlpha();
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        super.setColor(color);
        super.setTextSize(textSize);
        super.setAntiAlias(true);
        // Applied after setColor for the same reason as in the Parcel constructor, since setColor
        // overwrites alpha.
        super.setTextAlign(this.textAlign == 2 ? Paint.Align.RIGHT : this.textAlign == 1 ? Paint.Align.CENTER : Paint.Align.LEFT);
        super.setAlpha(this.alpha);
    }
}
