/*
 * Filled regular polygon of 18 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon15 extends PolygonShape {
    public Icon15() { super(18); }
}
