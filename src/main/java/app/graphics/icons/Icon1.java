/*
 * Filled regular polygon of 4 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon1 extends PolygonShape {
    public Icon1() { super(4); }
}
