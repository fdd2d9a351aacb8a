/*
 * Checks each of the 108 ShadowRenderer slots on a fresh 200x140 bitmap with a 120x80 box at
 * (40,30). A normal draw must leave the canvas save count unchanged, put more than 500 opaque
 * pixels in the box and put nothing beyond a 12 px margin. A second draw over a red-filled bitmap
 * with clear set must erase more than 500 box pixels for every slot except the Banner and Shield
 * icons, which must not.
 */
package effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import app.graphics.icons.BannerIcon;
import app.graphics.icons.ShieldIcon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowRendererTest {
    // Box 120x80 at (40,30) on a 200x140 bitmap
    @Test
    public void everySlotDrawsInItsBoxAndClearErases() {
        assertEquals(108, ShadowRenderer.renderers.length);
        for (int k = 0; k < 108; k++) {
            ShadowRenderer renderer = ShadowRenderer.renderers[k];
            Bitmap bitmap = Bitmap.createBitmap(200, 140, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int saves = canvas.getSaveCount();
            renderer.draw(canvas, 120, 80, 40, 30, false);
            assertEquals("save count, slot " + k, saves, canvas.getSaveCount());
            // The box spans x 40..160 and y 30..110 (origin plus size), and only fully opaque
            // pixels are counted.
            assertTrue("drawn in the box, slot " + k, count(bitmap, 40, 30, 160, 110, 255) > 500);
            // Banner and Shield nudge their artwork up to 11 px, so allow a 12 px margin
            assertEquals("drawn outside the box, slot " + k, count(bitmap, 0, 0, 200, 140, 1), count(bitmap, 28, 18, 172, 122, 1));

            bitmap.eraseColor(Color.RED);
            renderer.draw(canvas, 120, 80, 40, 30, true);
            boolean honoursClear = !(renderer instanceof BannerIcon || renderer instanceof ShieldIcon);
            // Erased is the 9600-pixel box area minus the box pixels with any alpha left.
            int erased = 120 * 80 - count(bitmap, 40, 30, 160, 110, 1);
            assertEquals("clear erases, slot " + k, honoursClear, erased > 500);
        }
    }

    // Pixels in [left,right) x [top,bottom) whose alpha is at least minAlpha
    private static int count(Bitmap bitmap, int left, int top, int right, int bottom, int minAlpha) {
        int n = 0;
        for (int x = left; x < right; x++)
            for (int y = top; y < bottom; y++)
                if (Color.alpha(bitmap.getPixel(x, y)) >= minAlpha) n++;
        return n;
    }
}
