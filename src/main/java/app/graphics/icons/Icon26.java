/*
 * Filled regular polygon of 29 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon26 extends PolygonShape {
    public Icon26() { super(29); }
}
