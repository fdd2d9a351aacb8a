/*
 * Filled regular polygon of 8 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon5 extends PolygonShape {
    public Icon5() { super(8); }
}
