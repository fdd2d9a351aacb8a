/*
 * Filled regular polygon of 20 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon17 extends PolygonShape {
    public Icon17() { super(20); }
}
