/*
 * Filled regular polygon of 23 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon20 extends PolygonShape {
    public Icon20() { super(23); }
}
