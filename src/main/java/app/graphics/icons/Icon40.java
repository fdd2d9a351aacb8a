/*
 * Filled regular polygon of 43 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon40 extends PolygonShape {
    public Icon40() { super(43); }
}
