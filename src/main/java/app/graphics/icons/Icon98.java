/*
 * Filled regular polygon of 101 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon98 extends PolygonShape {
    public Icon98() { super(101); }
}
