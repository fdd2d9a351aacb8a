/*
 * Filled regular polygon of 6 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon3 extends PolygonShape {
    public Icon3() { super(6); }
}
