/*
 * Filled regular polygon of 61 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape58 extends PolygonShape {
    public Shape58() { super(61); }
}
