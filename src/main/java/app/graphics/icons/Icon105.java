/*
 * Filled regular polygon of 108 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon105 extends PolygonShape {
    public Icon105() { super(108); }
}
