/*
 * Filled regular polygon of 40 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon37 extends PolygonShape {
    public Icon37() { super(40); }
}
