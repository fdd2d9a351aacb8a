/*
 * Filled regular polygon of 54 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape51 extends PolygonShape {
    public Shape51() { super(54); }
}
