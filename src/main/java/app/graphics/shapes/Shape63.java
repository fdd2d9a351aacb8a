/*
 * Filled regular polygon of 66 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape63 extends PolygonShape {
    public Shape63() { super(66); }
}
