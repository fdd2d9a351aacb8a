/*
 * Filled regular polygon of 33 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon30 extends PolygonShape {
    public Icon30() { super(33); }
}
