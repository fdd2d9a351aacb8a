/*
 * Filled regular polygon of 92 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon89 extends PolygonShape {
    public Icon89() { super(92); }
}
