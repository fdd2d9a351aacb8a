package g.g.a.b.d.c;

/**
 * The mask brush: its size in image pixels and its softness (0 hard edge .. 100 soft).
 */
public class MaskBrush {
    public int softness;
    public int size;
}
