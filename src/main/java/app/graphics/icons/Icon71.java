/*
 * Filled regular polygon of 74 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon71 extends PolygonShape {
    public Icon71() { super(74); }
}
