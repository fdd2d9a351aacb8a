/*
 * Filled regular polygon of 58 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape55 extends PolygonShape {
    public Shape55() { super(58); }
}
