/*
 * Filled regular polygon of 21 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon18 extends PolygonShape {
    public Icon18() { super(21); }
}
