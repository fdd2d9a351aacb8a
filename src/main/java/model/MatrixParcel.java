/*
 * A Matrix that can travel in a Parcel or through Java serialization. Both paths store its nine
 * values as a float array in getValues order and rebuild the matrix with setValues.
 */
package model;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MatrixParcel extends Matrix
        implements Serializable, Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        float[] values = new float[9];
        super.getValues(values);
        // writeFloatArray also records the array length. The reading constructor hands
        // readFloatArray a 9-element array, and the two lengths must match.
        dest.writeFloatArray(values);
    }

    public static final Parcelable.Creator<MatrixParcel> CREATOR
            = new Parcelable.Creator<MatrixParcel>() {
        @Override
        public MatrixParcel createFromParcel(Parcel in) {
            return new MatrixParcel(in);
        }

        @Override
        public MatrixParcel[] newArray(int size) {
            return new MatrixParcel[size];
        }
    };

    public MatrixParcel() {
    }

    public MatrixParcel(Matrix matrix) {
        super(matrix);
    }

    public MatrixParcel(Parcel in) {
        super();
        float[] values = new float[9];
        in.readFloatArray(values);
        super.setValues(values);
    }

    /** Matrix keeps its values natively, so Java serialization writes the 9 values itself. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        float[] values = new float[9];
        super.getValues(values);
        out.writeObject(values);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // setValues needs at least 9 entries, so a shorter array from the stream makes it throw.
        super.setValues((float[]) in.readObject());
    }
}
