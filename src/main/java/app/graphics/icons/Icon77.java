/*
 * Filled regular polygon of 80 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon77 extends PolygonShape {
    public Icon77() { super(80); }
}
