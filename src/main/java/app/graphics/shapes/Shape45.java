/*
 * Filled regular polygon of 48 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape45 extends PolygonShape {
    public Shape45() { super(48); }
}
