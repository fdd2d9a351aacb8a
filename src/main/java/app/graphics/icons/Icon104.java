/*
 * Filled regular polygon of 107 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon104 extends PolygonShape {
    public Icon104() { super(107); }
}
