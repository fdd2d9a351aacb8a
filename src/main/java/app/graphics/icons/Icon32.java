/*
 * Filled regular polygon of 35 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon32 extends PolygonShape {
    public Icon32() { super(35); }
}
