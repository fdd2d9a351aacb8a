/*
 * Filled regular polygon of 83 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon80 extends PolygonShape {
    public Icon80() { super(83); }
}
