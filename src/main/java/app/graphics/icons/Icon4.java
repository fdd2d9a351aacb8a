/*
 * Filled regular polygon of 7 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon4 extends PolygonShape {
    public Icon4() { super(7); }
}
