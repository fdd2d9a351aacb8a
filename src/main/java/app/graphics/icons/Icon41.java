/*
 * Filled regular polygon of 44 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon41 extends PolygonShape {
    public Icon41() { super(44); }
}
