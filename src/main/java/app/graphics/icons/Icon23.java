/*
 * Filled regular polygon of 26 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon23 extends PolygonShape {
    public Icon23() { super(26); }
}
