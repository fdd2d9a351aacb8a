/*
 * Filled regular polygon of 73 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon70 extends PolygonShape {
    public Icon70() { super(73); }
}
