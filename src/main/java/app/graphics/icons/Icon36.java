/*
 * Filled regular polygon of 39 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon36 extends PolygonShape {
    public Icon36() { super(39); }
}
