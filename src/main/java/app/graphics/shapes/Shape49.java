/*
 * Filled regular polygon of 52 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape49 extends PolygonShape {
    public Shape49() { super(52); }
}
