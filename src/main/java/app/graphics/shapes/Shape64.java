/*
 * Filled regular polygon of 67 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape64 extends PolygonShape {
    public Shape64() { super(67); }
}
