/*
 * Filled regular polygon of 12 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon9 extends PolygonShape {
    public Icon9() { super(12); }
}
