/*
 * Filled regular polygon of 98 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon95 extends PolygonShape {
    public Icon95() { super(98); }
}
