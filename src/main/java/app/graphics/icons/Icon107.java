/*
 * Filled regular polygon of 110 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon107 extends PolygonShape {
    public Icon107() { super(110); }
}
