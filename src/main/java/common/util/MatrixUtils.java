package common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class MatrixUtils {

    /**
     * Scales the bitmap to fit inside width x height with its ratio kept, and centres it.
     */
    public static Matrix fitMatrix(Bitmap bitmap, int width, int height) {
        // The smaller ratio keeps the whole bitmap inside. 2000x1000 into 1080x1920 gives scale
        // 0.54, a size of 1080x540 and a y offset of 690.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        return matrix;
    }
}
