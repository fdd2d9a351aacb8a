/*
 * Filled regular polygon of 56 corners, first corner at the top.
 */
package app.graphics.shapes;

public class Shape53 extends PolygonShape {
    public Shape53() { super(56); }
}
