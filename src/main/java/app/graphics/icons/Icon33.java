/*
 * Filled regular polygon of 36 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon33 extends PolygonShape {
    public Icon33() { super(36); }
}
