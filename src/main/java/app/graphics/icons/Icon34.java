/*
 * Filled regular polygon of 37 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon34 extends PolygonShape {
    public Icon34() { super(37); }
}
