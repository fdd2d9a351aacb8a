/*
 * Filled regular polygon of 84 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon81 extends PolygonShape {
    public Icon81() { super(84); }
}
