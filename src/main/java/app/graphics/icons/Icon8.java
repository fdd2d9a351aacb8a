/*
 * Filled regular polygon of 11 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon8 extends PolygonShape {
    public Icon8() { super(11); }
}
