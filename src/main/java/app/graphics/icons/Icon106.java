/*
 * Filled regular polygon of 109 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon106 extends PolygonShape {
    public Icon106() { super(109); }
}
