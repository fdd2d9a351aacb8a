/*
 * Filled regular polygon of 71 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape68 extends PolygonShape {
    public Shape68() { super(71); }
}
