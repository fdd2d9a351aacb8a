/*
 * Filled regular polygon of 60 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape57 extends PolygonShape {
    public Shape57() { super(60); }
}
