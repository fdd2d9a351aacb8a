/*
 * Filled regular polygon of 50 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape47 extends PolygonShape {
    public Shape47() { super(50); }
}
