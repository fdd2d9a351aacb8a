/*
 * Filled regular polygon of 34 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon31 extends PolygonShape {
    public Icon31() { super(34); }
}
