/*
 * Filled regular polygon of 13 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon10 extends PolygonShape {
    public Icon10() { super(13); }
}
