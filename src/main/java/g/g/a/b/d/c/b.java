package g.g.a.b.d.c;

/**
 * The mask brush: j is its size in image pixels, i its softness (0 hard edge .. 100 soft).
 */
public class b {
    public int i;
    public int j;
}
