/*
 * Filled regular polygon of 63 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape60 extends PolygonShape {
    public Shape60() { super(63); }
}
