/*
 * Filled regular polygon of 10 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon7 extends PolygonShape {
    public Icon7() { super(10); }
}
