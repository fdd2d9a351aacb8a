/*
 * Filled regular polygon of 79 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon76 extends PolygonShape {
    public Icon76() { super(79); }
}
