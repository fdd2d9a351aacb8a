/*
 * Filled regular polygon of 106 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon103 extends PolygonShape {
    public Icon103() { super(106); }
}
