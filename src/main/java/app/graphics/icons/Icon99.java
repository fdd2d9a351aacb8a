/*
 * Filled regular polygon of 102 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon99 extends PolygonShape {
    public Icon99() { super(102); }
}
