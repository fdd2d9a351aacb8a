/*
 * Filled regular polygon of 3 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon0 extends PolygonShape {
    public Icon0() { super(3); }
}
