package app.util;

import android.graphics.Matrix;
import android.widget.TextView;

import java.util.List;

/**
 * Small helpers shared by the tool panels: value labels, progress scaling, list access from the
 * end, and the placement arithmetic of the photo layouts.
 */
public class ListUtils {

    public static void setNumberText(int value, String unit, TextView label) {
        label.setText(value + unit);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** range * progress / divisor + min: maps a progress value onto [min, min + range]. */
    public static float scale(float range, int progress, float divisor, float min) {
        return range * progress / divisor + min;
    }

    /** progress * factor / divisor + offset. */
    public static float scaleProgress(int progress, float factor, float divisor, float offset) {
        return progress * factor / divisor + offset;
    }

    /** The item count places before the end: itemAt(list, 1) is the last item. */
    public static Object itemAt(List<?> list, int count) {
        return list.get(list.size() - count);
    }

    /** The item at size + offset: itemFromEnd(list, -1) is the last item. */
    public static Object itemFromEnd(List<?> list, int offset) {
        return list.get(list.size() + offset);
    }

    /** Left edge of an item of the scaled width centred on centerX. */
    public static float centerStart(float width, float scale, float divisor, float centerX) {
        return centerX - width * scale / divisor;
    }

    /** The gap that leaves two items of the scaled width spread evenly over frameWidth. */
    public static float spacing(float width, float scale, float count, float frameWidth, float gaps) {
        return (frameWidth - width * scale * count) / gaps;
    }

    /** Moves the matrix to left, vertically centred on centerY. */
    public static void postTranslateCenterY(float height, float scale, float divisor, float centerY, Matrix matrix, float left) {
        matrix.postTranslate(left, centerY - height * scale / divisor);
    }

    /** Moves the matrix to the right of an item of the scaled width plus offset, at top. */
    public static void postTranslateAfter(float width, float scale, float offset, Matrix matrix, float top) {
        matrix.postTranslate(width * scale + offset, top);
    }

    /** The left edge after an item of the scaled width, the offset and an extra shift. */
    public static float offsetAfter(float width, float scale, float offset, float extra) {
        return width * scale + offset + extra;
    }

    /** Moves the matrix to left, on the lower row at frameHeight / divisor below frameTop. */
    public static void postTranslateLower(float frameHeight, float divisor, float frameTop, Matrix matrix, float left) {
        matrix.postTranslate(left, frameHeight / divisor + frameTop);
    }
}
