/*
 * A holder that is both Parcelable and Serializable but keeps no state in the shown body. It
 * writes nothing to a Parcel, reads nothing back, ignores setMatrix and returns null from both
 * matrix getters. Callers must therefore handle a null matrix.
 */
package model;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TransformHolder implements Serializable, Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<TransformHolder> CREATOR
            = new Parcelable.Creator<TransformHolder>() {
        @Override
        public TransformHolder createFromParcel(Parcel in) {
            return new TransformHolder(in);
        }

        @Override
        public TransformHolder[] newArray(int size) {
            return new TransformHolder[size];
        }
    };

    public TransformHolder(Parcel in) {
    }

    public TransformHolder() {
    }

    public MatrixParcel getMatrix() {
        return null;
    }

    public void setMatrix(Matrix value) {
    }

    public MatrixParcel getInverseMatrix() {
        return null;
    }
}
