/*
 * Filled regular polygon of 31 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon28 extends PolygonShape {
    public Icon28() { super(31); }
}
