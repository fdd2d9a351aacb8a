/*
 * Filled regular polygon of 76 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon73 extends PolygonShape {
    public Icon73() { super(76); }
}
