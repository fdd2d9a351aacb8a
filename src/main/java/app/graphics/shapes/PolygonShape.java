package app.graphics.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import effects.ShadowRenderer;

/**
 * A solid black regular polygon, one corner at the top, inscribed in the largest circle that fits
 * the box and centred in it. Each slot passes its own corner count (slot number + 3), so the slots
 * tell apart.
 */
public class PolygonShape extends ShadowRenderer {
    private final int corners;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PolygonShape(int corners) {
        this.corners = corners;
    }

    @Override
    public void draw(Canvas canvas, float cw, float ch, float cx, float cy, boolean clear) {
        // Half the shorter side, so the polygon fits the box either way round.
        float radius = Math.min(cw, ch) / 2;
        // The path is reused across draws, so the corners of the last draw must go.
        path.reset();
        for (int i = 0; i < corners; i++) {
            // Subtracting a quarter turn puts corner 0 straight above the centre, since screen y
            // grows downward.
            double angle = 2 * Math.PI * i / corners - Math.PI / 2;
            float x = cx + cw / 2 + radius * (float) Math.cos(angle);
            float y = cy + ch / 2 + radius * (float) Math.sin(angle);
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.close();
        // As in CrestIcon and FrameIcon, clear erases where the shape would draw.
        fillPaint.setXfermode(clear ? clearMode : null);
        canvas.drawPath(path, fillPaint);
    }
}
