/*
 * Filled regular polygon of 85 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon82 extends PolygonShape {
    public Icon82() { super(85); }
}
