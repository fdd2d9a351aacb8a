package app.fensazo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solvalor.newpiceditorrepo.ui.tool.ToolBitmaps;

/**
 * Small previews of the blur effects for the effect list. The source is shrunk once to a
 * thumbnail; each mode blurs it by a different amount, and modes from 9 on also add copies
 * shifted by the translate value in a direction set by the mode (motion-style blurs).
 */
public class BlurPreviewEffect {
    public final Context context;
    public final Bitmap thumbnail;
    public int translateValues;
    public int mode;

    public BlurPreviewEffect(Context context, Bitmap source) {
        this.context = context;
        // The longest side is scaled to 160: a 4000 by 3000 picture becomes 160 by 120.
        float scale = 160f / Math.max(source.getWidth(), source.getHeight());
        this.thumbnail = Bitmap.createScaledBitmap(source, Math.max(1, (int) (source.getWidth() * scale)),
                Math.max(1, (int) (source.getHeight() * scale)), true);
    }

    public void setTranslateValues(int translateValues) {
        this.translateValues = translateValues;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Bitmap getPreview() {
        // The blur amount runs from 2 to 8 and repeats every 7 modes.
        Bitmap preview = ToolBitmaps.blur(thumbnail, 2 + mode % 7);
        if (mode >= 9) {
            Paint ghost = new Paint(Paint.FILTER_BITMAP_FLAG);
            ghost.setAlpha(70);
            // Modes from 9 on spread round a circle in 11 steps; mode 9 shifts to the right.
            double angle = Math.PI * 2 * (mode - 9) / 11;
            Canvas canvas = new Canvas(preview);
            // Three copies at alpha 70 are shifted by a third, two thirds and the whole of the
            // translate value.
            for (int i = 1; i <= 3; i++) {
                canvas.drawBitmap(thumbnail, (float) (Math.cos(angle) * translateValues * i / 3),
                        (float) (Math.sin(angle) * translateValues * i / 3), ghost);
            }
        }
        return preview;
    }
}
