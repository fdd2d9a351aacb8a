/*
 * Filled regular polygon of 5 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon2 extends PolygonShape {
    public Icon2() { super(5); }
}
