/*
 * Filled regular polygon of 72 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape69 extends PolygonShape {
    public Shape69() { super(72); }
}
