/*
 * Filled regular polygon of 86 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon83 extends PolygonShape {
    public Icon83() { super(86); }
}
