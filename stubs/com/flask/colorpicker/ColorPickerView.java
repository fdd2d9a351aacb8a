// Stand-in for the QuadFlask colour picker (com.github.QuadFlask:colorpicker, not served here):
// a small working wheel of colour dots (hue around, saturation outward; density = number of rings)
// with a brightness strip under it. A tap picks the dot under the finger.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private int density = 10;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private float hue, saturation, value = 1f;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    public void setInitialColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        value = hsv[2];
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        if (w == 0) w = (int) (280 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(w, w + w / 8);
    }

    private float wheelRadius() {
        return getWidth() / 2f * 0.9f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getWidth() / 2f, r = wheelRadius();
        float step = r / density;
        for (int ring = 0; ring < density; ring++) {
            float ringR = ring * step;
            int dots = ring == 0 ? 1 : (int) (2 * Math.PI * ring);
            for (int i = 0; i < dots; i++) {
                float angle = 360f * i / dots;
                float sat = ring / (float) (density - 1);
                paint.setColor(Color.HSVToColor(new float[]{angle, sat, value}));
                float dot = wheelType == WHEEL_TYPE.FLOWER ? step * (0.3f + 0.25f * sat) : step * 0.45f;
                double rad = Math.toRadians(angle);
                canvas.drawCircle(cx + (float) (ringR * Math.cos(rad)), cy + (float) (ringR * Math.sin(rad)), dot, paint);
            }
        }
        // Brightness strip: black on the left, full colour on the right.
        float top = getWidth(), bottom = getHeight(), w = getWidth();
        for (int i = 0; i < 32; i++) {
            paint.setColor(Color.HSVToColor(new float[]{hue, saturation, i / 31f}));
            canvas.drawRect(w * i / 32f, top, w * (i + 1) / 32f, bottom, paint);
        }
        paint.setColor(selectedColor);
        canvas.drawRect(0, 0, step * 2, step * 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) return true;
        float x = event.getX(), y = event.getY();
        if (y > getWidth()) {
            value = Math.max(0f, Math.min(1f, x / getWidth()));
        } else {
            float dx = x - getWidth() / 2f, dy = y - getWidth() / 2f;
            float step = wheelRadius() / density;
            int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step));
            int dots = ring == 0 ? 1 : (int) (2 * Math.PI * ring);
            float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
            hue = ring == 0 ? 0 : 360f * (Math.round(angle * dots / 360f) % dots) / dots;
            saturation = ring / (float) (density - 1);
        }
        selectedColor = Color.HSVToColor(new float[]{hue, saturation, value});
        for (OnColorSelectedListener listener : listeners) listener.onColorSelected(selectedColor);
        invalidate();
        return true;
    }
}
