/*
 * Filled regular polygon of 15 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon12 extends PolygonShape {
    public Icon12() { super(15); }
}
