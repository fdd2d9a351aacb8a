/*
 * Filled regular polygon of 93 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon90 extends PolygonShape {
    public Icon90() { super(93); }
}
