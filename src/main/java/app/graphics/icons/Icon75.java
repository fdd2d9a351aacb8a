/*
 * Filled regular polygon of 78 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon75 extends PolygonShape {
    public Icon75() { super(78); }
}
