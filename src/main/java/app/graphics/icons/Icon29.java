/*
 * Filled regular polygon of 32 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon29 extends PolygonShape {
    public Icon29() { super(32); }
}
