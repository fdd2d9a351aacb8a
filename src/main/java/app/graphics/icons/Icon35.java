/*
 * Filled regular polygon of 38 corners, first corner at the top.
 */
package app.graphics.icons;

import app.graphics.shapes.PolygonShape;

public class Icon35 extends PolygonShape {
    public Icon35() { super(38); }
}
