/*
 * Filled regular polygon of 68 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape65 extends PolygonShape {
    public Shape65() { super(68); }
}
