/*
 * Filled regular polygon of 45 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon42 extends PolygonShape {
    public Icon42() { super(45); }
}
