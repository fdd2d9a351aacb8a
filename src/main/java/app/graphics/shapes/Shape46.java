/*
 * Filled regular polygon of 49 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape46 extends PolygonShape {
    public Shape46() { super(49); }
}
