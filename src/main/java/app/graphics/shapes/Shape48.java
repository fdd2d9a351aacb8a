/*
 * Filled regular polygon of 51 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape48 extends PolygonShape {
    public Shape48() { super(51); }
}
