/*
 * Filled regular polygon of 65 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape62 extends PolygonShape {
    public Shape62() { super(65); }
}
