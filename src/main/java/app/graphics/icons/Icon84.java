/*
 * Filled regular polygon of 87 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon84 extends PolygonShape {
    public Icon84() { super(87); }
}
