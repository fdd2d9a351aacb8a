/*
 * Filled regular polygon of 57 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape54 extends PolygonShape {
    public Shape54() { super(57); }
}
