/*
 * Filled regular polygon of 103 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon100 extends PolygonShape {
    public Icon100() { super(103); }
}
