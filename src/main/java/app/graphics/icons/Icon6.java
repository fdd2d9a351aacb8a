/*
 * Filled regular polygon of 9 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon6 extends PolygonShape {
    public Icon6() { super(9); }
}
