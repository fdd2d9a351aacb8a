/*
 * Filled regular polygon of 19 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon16 extends PolygonShape {
    public Icon16() { super(19); }
}
