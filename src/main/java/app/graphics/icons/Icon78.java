/*
 * Filled regular polygon of 81 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon78 extends PolygonShape {
    public Icon78() { super(81); }
}
