/*
 * Filled regular polygon of 16 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon13 extends PolygonShape {
    public Icon13() { super(16); }
}
