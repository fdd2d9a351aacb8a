/*
 * Filled regular polygon of 41 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon38 extends PolygonShape {
    public Icon38() { super(41); }
}
