/*
 * Filled regular polygon of 17 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon14 extends PolygonShape {
    public Icon14() { super(17); }
}
