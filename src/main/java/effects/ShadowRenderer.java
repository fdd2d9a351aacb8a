/*
 * Defines the common base for the shape and icon renderers, plus a static registry holding one
 * instance per slot. Subclasses implement draw to paint into a box on a Canvas and may override
 * drawOverlay for a second pass, which draws nothing by default. Static fields hold settings
 * shared by all renderers: an overlay switch, the overlay stroke colour and width (set once in the
 * static initializer) and one CLEAR transfer mode. These fields are static and mutable, so a value
 * set for one drawing stays in force for any later drawing that reads it, whichever renderer does
 * the drawing.
 */
package effects;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import app.graphics.icons.BannerIcon;
import app.graphics.icons.CrestIcon;
import app.graphics.icons.Icon0;
import app.graphics.icons.Icon1;
import app.graphics.icons.Icon2;
import app.graphics.icons.Icon3;
import app.graphics.icons.Icon4;
import app.graphics.icons.Icon5;
import app.graphics.icons.Icon6;
import app.graphics.icons.Icon7;
import app.graphics.icons.Icon8;
import app.graphics.icons.Icon9;
import app.graphics.icons.Icon10;
import app.graphics.icons.Icon11;
import app.graphics.icons.Icon12;
import app.graphics.icons.Icon13;
import app.graphics.icons.Icon14;
import app.graphics.icons.Icon15;
import app.graphics.icons.Icon16;
import app.graphics.icons.Icon17;
import app.graphics.icons.Icon18;
import app.graphics.icons.Icon19;
import app.graphics.icons.Icon20;
import app.graphics.icons.Icon21;
import app.graphics.icons.Icon22;
import app.graphics.icons.Icon23;
import app.graphics.icons.Icon24;
import app.graphics.icons.Icon25;
import app.graphics.icons.Icon26;
import app.graphics.icons.Icon27;
import app.graphics.icons.Icon28;
import app.graphics.icons.Icon29;
import app.graphics.icons.Icon30;
import app.graphics.icons.Icon31;
import app.graphics.icons.Icon32;
import app.graphics.icons.Icon33;
import app.graphics.icons.Icon34;
import app.graphics.icons.Icon35;
import app.graphics.icons.Icon36;
import app.graphics.icons.Icon37;
import app.graphics.icons.Icon38;
import app.graphics.icons.Icon39;
import app.graphics.icons.Icon40;
import app.graphics.icons.Icon41;
import app.graphics.icons.Icon42;
import app.graphics.icons.Icon43;
import app.graphics.icons.Icon70;
import app.graphics.icons.Icon71;
import app.graphics.icons.Icon73;
import app.graphics.icons.Icon74;
import app.graphics.icons.Icon75;
import app.graphics.icons.Icon76;
import app.graphics.icons.Icon77;
import app.graphics.icons.Icon78;
import app.graphics.icons.Icon79;
import app.graphics.icons.Icon80;
import app.graphics.icons.Icon81;
import app.graphics.icons.Icon82;
import app.graphics.icons.Icon83;
import app.graphics.icons.Icon84;
import app.graphics.icons.Icon86;
import app.graphics.icons.Icon87;
import app.graphics.icons.Icon89;
import app.graphics.icons.Icon90;
import app.graphics.icons.Icon91;
import app.graphics.icons.Icon92;
import app.graphics.icons.Icon93;
import app.graphics.icons.Icon94;
import app.graphics.icons.Icon95;
import app.graphics.icons.Icon96;
import app.graphics.icons.Icon98;
import app.graphics.icons.Icon99;
import app.graphics.icons.Icon100;
import app.graphics.icons.Icon101;
import app.graphics.icons.Icon102;
import app.graphics.icons.Icon103;
import app.graphics.icons.Icon104;
import app.graphics.icons.Icon105;
import app.graphics.icons.Icon106;
import app.graphics.icons.Icon107;
import app.graphics.icons.ShieldIcon;
import app.graphics.shapes.Shape44;
import app.graphics.shapes.Shape45;
import app.graphics.shapes.Shape46;
import app.graphics.shapes.Shape47;
import app.graphics.shapes.Shape48;
import app.graphics.shapes.Shape49;
import app.graphics.shapes.Shape50;
import app.graphics.shapes.Shape51;
import app.graphics.shapes.Shape52;
import app.graphics.shapes.Shape53;
import app.graphics.shapes.Shape54;
import app.graphics.shapes.Shape55;
import app.graphics.shapes.Shape56;
import app.graphics.shapes.Shape57;
import app.graphics.shapes.Shape58;
import app.graphics.shapes.Shape59;
import app.graphics.shapes.Shape60;
import app.graphics.shapes.Shape61;
import app.graphics.shapes.Shape62;
import app.graphics.shapes.Shape63;
import app.graphics.shapes.Shape64;
import app.graphics.shapes.Shape65;
import app.graphics.shapes.Shape66;
import app.graphics.shapes.Shape67;
import app.graphics.shapes.Shape68;
import app.graphics.shapes.Shape69;

/**
 * Holds no instance fields, so one object per slot in renderers can serve every draw. The registry
 * fills slots 0 to 107 in order. A numbered class mostly sits in the slot with its own number. The
 * exceptions are CrestIcon at 72, BannerIcon at 85, ShieldIcon at 97, and a second Icon87 at 88.
 * Code that looks up a renderer by index depends on this layout, so a new entry should go at the
 * end rather than shift the others.
 */
public abstract class ShadowRenderer {
    /**
     * Shared switch for every renderer. As a static boolean it starts false and stays false until
     * some caller sets it.
     */
    public static boolean overlayMode;
    /**
     * Stroke colour of the overlay pass; the starting value -1 is opaque white.
     */
    public static int overlayColor;
    /**
     * Overlay stroke width, set to 9 by the static block below. This class applies no scaling to
     * it, so it reaches the Canvas as given.
     */
    public static float overlayStrokeWidth;
    /**
     * A Paint that uses this PorterDuff CLEAR mode makes every pixel it covers fully transparent.
     * One object is shared by all renderers.
     */
    public static Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    static {
    	// Runs at class load, before the renderers array below is built, because static
    	// initializers run in text order. Any renderer constructor therefore already sees these
    	// values.
    	overlayColor = -1; overlayStrokeWidth = 9;
    }
    // All available renderers; the same class may appear in more than one slot
    public static ShadowRenderer[] renderers = {new Icon0(), new Icon1(), new Icon2(), new Icon3(), new Icon4(),
            new Icon5(), new Icon6(), new Icon7(), new Icon8(), new Icon9(), new Icon10(), new Icon11(), new Icon12(),
            new Icon13(), new Icon14(), new Icon15(), new Icon16(), new Icon17(), new Icon18(), new Icon19(),
            new Icon20(), new Icon21(), new Icon22(), new Icon23(), new Icon24(), new Icon25(), new Icon26(),
            new Icon27(), new Icon28(), new Icon29(), new Icon30(), new Icon31(), new Icon32(), new Icon33(),
            new Icon34(), new Icon35(), new Icon36(), new Icon37(), new Icon38(), new Icon39(), new Icon40(),
            new Icon41(), new Icon42(), new Icon43(), new Shape44(), new Shape45(), new Shape46(), new Shape47(),
            new Shape48(), new Shape49(), new Shape50(), new Shape51(), new Shape52(), new Shape53(), new Shape54(),
            new Shape55(), new Shape56(), new Shape57(), new Shape58(), new Shape59(), new Shape60(), new Shape61(),
            new Shape62(), new Shape63(), new Shape64(), new Shape65(), new Shape66(), new Shape67(), new Shape68(),
            new Shape69(), new Icon70(), new Icon71(), new CrestIcon(), new Icon73(), new Icon74(), new Icon75(),
            new Icon76(), new Icon77(), new Icon78(), new Icon79(), new Icon80(), new Icon81(), new Icon82(),
            new Icon83(), new Icon84(), new BannerIcon(), new Icon86(), new Icon87(), new Icon87(), new Icon89(),
            new Icon90(), new Icon91(), new Icon92(), new Icon93(), new Icon94(), new Icon95(), new Icon96(),
            new ShieldIcon(), new Icon98(), new Icon99(), new Icon100(), new Icon101(), new Icon102(), new Icon103(),
            new Icon104(), new Icon105(), new Icon106(), new Icon107()};
    /**
     * Note the argument order: the box's width and height, then its left and top offsets, not the
     * usual left, top, right, bottom. Callers and subclasses must keep it.
     */
    public abstract void draw(Canvas canvas, float width, float height, float left, float top, boolean clear);
    /**
     * The default pass draws nothing, so callers can call it on any renderer without checking its
     * type. An override receives the same box arguments, in the same order, as draw.
     */
    public void drawOverlay(Canvas canvas, float width, float height, float left, float top, boolean clear) {
    }
}
