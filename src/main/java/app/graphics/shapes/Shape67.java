/*
 * Filled regular polygon of 70 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape67 extends PolygonShape {
    public Shape67() { super(70); }
}
