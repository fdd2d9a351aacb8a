/*
 * Filled regular polygon of 28 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon25 extends PolygonShape {
    public Icon25() { super(28); }
}
