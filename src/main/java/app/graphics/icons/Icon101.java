/*
 * Filled regular polygon of 104 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon101 extends PolygonShape {
    public Icon101() { super(104); }
}
