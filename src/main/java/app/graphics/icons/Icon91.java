/*
 * Filled regular polygon of 94 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon91 extends PolygonShape {
    public Icon91() { super(94); }
}
