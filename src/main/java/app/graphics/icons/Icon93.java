/*
 * Filled regular polygon of 96 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon93 extends PolygonShape {
    public Icon93() { super(96); }
}
