/*
 * Filled regular polygon of 27 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon24 extends PolygonShape {
    public Icon24() { super(27); }
}
