/*
 * Filled regular polygon of 24 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon21 extends PolygonShape {
    public Icon21() { super(24); }
}
