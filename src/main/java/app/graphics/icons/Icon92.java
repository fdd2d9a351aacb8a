/*
 * Filled regular polygon of 95 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon92 extends PolygonShape {
    public Icon92() { super(95); }
}
