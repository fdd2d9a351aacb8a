/*
 * Filled regular polygon of 90 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon87 extends PolygonShape {
    public Icon87() { super(90); }
}
