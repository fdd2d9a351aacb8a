package com.solvalor.newpiceditorrepo.ui.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import com.solvalor.newpiceditorrepo.ui.tool.ToolBitmaps;

/**
 * Shows the source with a focus blur. The view mode picks the shape that stays sharp: 0 a circle,
 * 1 a horizontal band, 2 nothing (all blurred), 3 motion (copies of the image shifted along the
 * angle). focal places the focus vertically (0 top, 1 bottom), sizeFocal sets its size, hardness
 * its edge, fadeFocal how much of the blur shows, blurRadius the blur strength.
 */
public class BlurEffectView extends View {
    public Bitmap source;
    public int modeView = 0;
    public float focal = 0.5f;
    public float sizeFocal = 120f;
    public float hardness = 50f;
    public float fadeFocal = 255f;
    public float blurFocal = 0.001f;
    public float blurRadius = 0.05f;
    public float angleMotion = 0f;
    public float distanceMotion = 200f;
    /**
     * Cache of getBitmap(). Every setter clears it through refresh(); writing a public field
     * directly does not, until some setter or refresh() runs.
     */
    private Bitmap rendered;

    public BlurEffectView(Context context, Bitmap source) {
        super(context);
        this.source = source;
    }

    public void setModeView(int modeView) {
        this.modeView = modeView;
        refresh();
    }

    public void setAngleMotion(float angleMotion) {
        this.angleMotion = angleMotion;
        refresh();
    }

    public float getDistanceMotion() {
        return distanceMotion;
    }

    public void setDistanceMotion(float distanceMotion) {
        this.distanceMotion = distanceMotion;
        refresh();
    }

    public void setBlurFocal(float blurFocal) {
        this.blurFocal = blurFocal;
        refresh();
    }

    public void setValueBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        refresh();
    }

    public void setFadeFocal(float fadeFocal) {
        this.fadeFocal = fadeFocal;
        refresh();
    }

    public void setHardness(float hardness) {
        this.hardness = hardness;
        refresh();
    }

    public void setSizeFocal(float sizeFocal) {
        this.sizeFocal = sizeFocal;
        refresh();
    }

    /** Drops the last rendering and redraws. */
    public void refresh() {
        rendered = null;
        invalidate();
    }

    /** The source with the effect, at the source size. */
    public Bitmap getBitmap() {
        if (rendered != null) {
            // The same instance is handed out until the next refresh.
            return rendered;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // blurRadius 0..0.1 gives a shrink factor of 2..22 at the middle softness (blurFocal 0.001);
        // softness 0..0.002 scales the blur from none to twice as soft
        Bitmap blurred = ToolBitmaps.blur(source, 2 + (int) (blurRadius * blurFocal * 200000));
        Canvas canvas = new Canvas(blurred);
        if (modeView == 3) {
            // motion: fainter copies along the angle, over the blurred image
            Paint ghost = new Paint(Paint.FILTER_BITMAP_FLAG);
            ghost.setAlpha(60);
            // angleMotion is a share of half the distance. At distance 200 the half is 100, so 25
            // gives 90°. The 1 keeps a distance under 2 from dividing by zero.
            double angle = Math.toRadians(angleMotion * 360f / Math.max(1f, distanceMotion / 2f));
            // Four copies at 1/20 to 4/20 of the distance; 200 gives 10, 20, 30 and 40 px, each at
            // alpha 60 of 255.
            for (int i = 1; i <= 4; i++) {
                float d = distanceMotion / 20f * i;
                canvas.drawBitmap(source, (float) (Math.cos(angle) * d), (float) (Math.sin(angle) * d), ghost);
            }
        } else if (modeView != 2) {
            // the sharp focus, faded out at its edge, on top of the blur
            Bitmap sharp = ToolBitmaps.copy(source);
            float cy = h * focal;
            // The size scales with the larger side: 120 on a 3000 px side gives 1200 px. It is the
            // circle's radius, or the band's half height.
            float size = sizeFocal * Math.max(w, h) / 300f;
            // Clamped to 0.05..0.95 so the gradient stops stay strictly increasing. Hardness 50
            // gives the band stops 0.25 and 0.75.
            float edge = Math.max(0.05f, Math.min(0.95f, hardness / 100f));
            Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
            int[] colors = {Color.BLACK, Color.BLACK, Color.TRANSPARENT};
            if (modeView == 0) {
                // RadialGradient rejects a radius of 0 or less, hence the floor of 1.
                mask.setShader(new RadialGradient(w / 2f, cy, Math.max(1f, size), colors, new float[]{0f, edge, 1f}, Shader.TileMode.CLAMP));
            } else {
                mask.setShader(new LinearGradient(0, cy - size, 0, cy + size,
                        new int[]{Color.TRANSPARENT, Color.BLACK, Color.BLACK, Color.TRANSPARENT},
                        new float[]{0f, (1f - edge) / 2f, (1f + edge) / 2f, 1f}, Shader.TileMode.CLAMP));
            }
            // DST_IN keeps the sharp copy only where the mask is opaque, fading to nothing past
            // its edge.
            mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            new Canvas(sharp).drawRect(0, 0, w, h, mask);
            canvas.drawBitmap(sharp, 0, 0, null);
        }
        // fadeFocal 255 shows the whole effect, 0 shows the plain source
        Bitmap result = ToolBitmaps.copy(source);
        Paint fade = new Paint();
        fade.setAlpha((int) Math.max(0, Math.min(255, fadeFocal)));
        new Canvas(result).drawBitmap(blurred, 0, 0, fade);
        rendered = result;
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null || getWidth() == 0) {
            return;
        }
        Bitmap bitmap = getBitmap();
        // Fit-centre: the whole bitmap shows, scaled evenly and centred.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
