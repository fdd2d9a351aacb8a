/*
 * Filled regular polygon of 82 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon79 extends PolygonShape {
    public Icon79() { super(82); }
}
