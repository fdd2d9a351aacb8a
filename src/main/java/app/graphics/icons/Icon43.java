/*
 * Filled regular polygon of 46 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon43 extends PolygonShape {
    public Icon43() { super(46); }
}
