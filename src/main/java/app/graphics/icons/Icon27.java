/*
 * Filled regular polygon of 30 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon27 extends PolygonShape {
    public Icon27() { super(30); }
}
