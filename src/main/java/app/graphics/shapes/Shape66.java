/*
 * Filled regular polygon of 69 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape66 extends PolygonShape {
    public Shape66() { super(69); }
}
