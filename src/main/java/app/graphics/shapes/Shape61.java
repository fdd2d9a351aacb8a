/*
 * Filled regular polygon of 64 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape61 extends PolygonShape {
    public Shape61() { super(64); }
}
