/*
 * Filled regular polygon of 97 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon94 extends PolygonShape {
    public Icon94() { super(97); }
}
