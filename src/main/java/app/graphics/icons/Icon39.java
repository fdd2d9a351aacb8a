/*
 * Filled regular polygon of 42 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon39 extends PolygonShape {
    public Icon39() { super(42); }
}
