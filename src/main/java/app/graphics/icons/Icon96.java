/*
 * Filled regular polygon of 99 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon96 extends PolygonShape {
    public Icon96() { super(99); }
}
