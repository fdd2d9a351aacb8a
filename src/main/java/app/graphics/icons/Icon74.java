/*
 * Filled regular polygon of 77 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon74 extends PolygonShape {
    public Icon74() { super(77); }
}
