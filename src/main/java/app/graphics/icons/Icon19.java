/*
 * Filled regular polygon of 22 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon19 extends PolygonShape {
    public Icon19() { super(22); }
}
