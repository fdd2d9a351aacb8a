package app.editor.main;

import beauty.shop.starlight.photo.editor.R;

/**
 * The custom views' attribute sets, taken from R.styleable (aapt keeps each array sorted by attr id).
 */
public class Styleable {
    /** 0 hint stroke colour, 1 hint stroke width, 2 stroke colour, 3 stroke width. */
    public static final int[] StrokedTextAttrs = R.styleable.StrokedTextAttrs;
    /**
     * Like StrokedTextAttrs, indexes follow aapt's sorted order, not the declaration order.
     */
    public static final int[] CircleSize = R.styleable.CircleSize;
    public static final int[] CornorViewCustom = R.styleable.CornorViewCustom;
}
