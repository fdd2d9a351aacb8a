/*
 * Filled regular polygon of 62 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape59 extends PolygonShape {
    public Shape59() { super(62); }
}
