/*
 * Filled regular polygon of 47 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape44 extends PolygonShape {
    public Shape44() { super(47); }
}
