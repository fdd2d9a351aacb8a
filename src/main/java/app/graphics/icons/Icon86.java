/*
 * Filled regular polygon of 89 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon86 extends PolygonShape {
    public Icon86() { super(89); }
}
