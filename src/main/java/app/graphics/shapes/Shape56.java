/*
 * Filled regular polygon of 59 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape56 extends PolygonShape {
    public Shape56() { super(59); }
}
