/*
 * Filled regular polygon of 14 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon11 extends PolygonShape {
    public Icon11() { super(14); }
}
