/*
 * Filled regular polygon of 25 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon22 extends PolygonShape {
    public Icon22() { super(25); }
}
