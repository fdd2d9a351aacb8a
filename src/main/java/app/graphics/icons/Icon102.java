/*
 * Filled regular polygon of 105 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon102 extends PolygonShape {
    public Icon102() { super(105); }
}
