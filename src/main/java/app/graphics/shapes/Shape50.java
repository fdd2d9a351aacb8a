/*
 * Filled regular polygon of 53 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape50 extends PolygonShape {
    public Shape50() { super(53); }
}
