/*
 * Filled regular polygon of 55 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape52 extends PolygonShape {
    public Shape52() { super(55); }
}
