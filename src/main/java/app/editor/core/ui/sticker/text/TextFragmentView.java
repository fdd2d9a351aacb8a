/*
 * The view does not pick its own gestures: onTouchDown has to run before the ACTION_DOWN reaches
 * onTouchEvent, otherwise the whole gesture is refused. Moves then change textData.matrix
 * directly. On release, touchUp decides whether the gesture was a drag, an icon tap or a body tap,
 * and notifies the listeners. frame, corners and center all derive from the measured text box, so
 * drawing, hit testing and the zoom pivot stay consistent.
 */
package app.editor.core.ui.sticker.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.fensazo.TextHolder;
import model.TransformHolder;

/**
 * One text sticker, as large as its container. It draws its TextData under the data's matrix and,
 * while selected, a border with the delete, keyboard, zoom and switch icons at the corners. It acts
 * only on the gestures TextStickerFrameLayout hands it: drag moves, the zoom corner scales and
 * rotates, a tap on an icon removes, edits or mirrors the text.
 */
public class TextFragmentView extends TextHolder {

    public interface TextFragmentListener {
        void onTextTapped(TextFragmentView textFragmentView);

        void onTextRemoved(TextFragmentView textFragmentView);

        void onTextEdited(TextFragmentView textFragmentView);

        void onTextHolderSelected(TextHolder textHolder);

        void onTransformChanged(TransformHolder transformHolder);
    }

    public interface SingleTapListener {
        void onSingleTap(TextFragmentView textFragmentView);
    }

    public interface TextCanvasListener {
        void onTextCanvasChanged(TextFragmentView textFragmentView);
    }

    /**
     * Indices into icons and into the corner order of corners(): delete top-left, keyboard
     * top-right, zoom bottom-right, switch bottom-left.
     */
    static final int ICON_DELETE = 0, ICON_KEYBOARD = 1, ICON_ZOOM = 2, ICON_SWITCH = 3;

    public boolean showBorder;
    public TextData textData;
    public Bitmap[] icons;
    public Bitmap circleIcon;
    public TextFragmentListener listener;
    public SingleTapListener singleTapListener;
    public TextCanvasListener textCanvasListener;
    public boolean preview;
    public int screenWidth;
    public float iconSize;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Per-gesture state: routed while this view owns the current gesture, pendingDown between
     * onTouchDown and the ACTION_DOWN that follows it, moved once the finger passes touch slop,
     * and touchIcon the icon under the down point or -1.
     */
    public boolean routed;
    public boolean pendingDown;
    public boolean moved;
    public int touchIcon = -1;
    public float downX, downY, lastX, lastY;

    public TextFragmentView(Context context, TextData textData, Bitmap deleteIcon, Bitmap zoomIcon,
                            Bitmap keyboardIcon, Bitmap switchIcon, Bitmap circleIcon) {
        super(context);
        this.textData = textData;
        // Reordered to the ICON_ index order, which differs from the parameter order.
        this.icons = new Bitmap[]{deleteIcon, keyboardIcon, zoomIcon, switchIcon};
        this.circleIcon = circleIcon;
        // Passed as the width to measure and draw the text with.
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Icons are 28dp squares; the same size sets the hit radius and part of the frame margin.
        this.iconSize = 28.0f * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
    }

    public TextData getTextData() {
        return textData;
    }

    public void setTextAndStickerViewSelectedListener(TextFragmentListener listener) {
        this.listener = listener;
    }

    public void setSingleTapListener(SingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    public void setTextCanvasListener(TextCanvasListener textCanvasListener) {
        this.textCanvasListener = textCanvasListener;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
        invalidate();
    }

    /** Fills the container, so the sticker's matrix works in container coordinates. */
    public void setupView() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyTextData();
    }

    public void applyTextData() {
        invalidate();
    }

    /** The text box with a margin, in sticker space. */
    public RectF frame() {
        RectF rect = TextStickerManager.measure(textData, screenWidth);
        // Leaves room for the icons, the stroke and the shadow: at density 3, iconSize 84,
        // strokeWidth 4 and no blur give a 32px margin on each side.
        float margin = iconSize / 3.0f + textData.strokeWidth + textData.shadowBlur;
        rect.inset(-margin, -margin);
        return rect;
    }

    /** Corners top-left, top-right, bottom-right, bottom-left in container coordinates. */
    public float[] corners() {
        RectF rect = frame();
        float[] points = {rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom};
        // Mapped through the sticker matrix, so a rotated or scaled sticker yields a rotated quad.
        textData.matrix.mapPoints(points);
        return points;
    }

    public float[] center() {
        RectF rect = frame();
        float[] point = {rect.centerX(), rect.centerY()};
        textData.matrix.mapPoints(point);
        return point;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // Only the text is drawn under the matrix; the border and icons are drawn after restore in
        // container space, so they keep their size however the sticker is scaled.
        canvas.concat(textData.matrix);
        TextStickerManager.drawText(canvas, textData, screenWidth);
        canvas.restore();
        if (showBorder && !preview) {
            float[] c = corners();
            Path path = new Path();
            path.moveTo(c[0], c[1]);
            path.lineTo(c[2], c[3]);
            path.lineTo(c[4], c[5]);
            path.lineTo(c[6], c[7]);
            path.close();
            canvas.drawPath(path, borderPaint);
            for (int i = 0; i < 4; i++) {
                drawIcon(canvas, icons[i], c[i * 2], c[i * 2 + 1]);
            }
            // Plain circles mark the midpoints of the left and right edges; they are drawn but not
            // hit-tested.
            drawIcon(canvas, circleIcon, (c[0] + c[6]) / 2.0f, (c[1] + c[7]) / 2.0f);
            drawIcon(canvas, circleIcon, (c[2] + c[4]) / 2.0f, (c[3] + c[5]) / 2.0f);
        }
    }

    public void drawIcon(Canvas canvas, Bitmap bitmap, float x, float y) {
        if (bitmap == null) {
            return;
        }
        float half = iconSize / 2.0f;
        canvas.drawBitmap(bitmap, null, new RectF(x - half, y - half, x + half, y + half), iconPaint);
    }

    public int iconAt(float x, float y) {
        if (!showBorder || preview) {
            return -1;
        }
        float[] c = corners();
        for (int i = 0; i < 4; i++) {
            // The hit radius is 0.75 of the icon size, wider than the drawn half size; where icons
            // overlap, the first matching corner wins.
            if (Math.hypot(x - c[i * 2], y - c[i * 2 + 1]) <= iconSize * 0.75f) {
                return i;
            }
        }
        return -1;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one with a zero scale, makes the sticker
        // untouchable.
        if (!textData.matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return frame().contains(point[0], point[1]);
    }

    @Override
    public float getTouchScore(float x, float y) {
        // Ranks a touch: an icon scores 3, the body of a selected sticker 2, the body of an
        // unselected one 1, and a miss -1.
        if (iconAt(x, y) >= 0) {
            return 3.0f;
        }
        if (contains(x, y)) {
            return showBorder ? 2.0f : 1.0f;
        }
        return -1.0f;
    }

    @Override
    public void setDecorateViewSelected(boolean selected) {
        showBorder = selected;
        invalidate();
    }

    @Override
    public void onTouchDown(float x, float y) {
        // Sets pendingDown so the ACTION_DOWN that follows is accepted, and selects the sticker
        // straight away.
        routed = true;
        pendingDown = true;
        moved = false;
        touchIcon = iconAt(x, y);
        downX = lastX = x;
        downY = lastY = y;
        showBorder = true;
        invalidate();
        if (listener != null) {
            listener.onTextHolderSelected(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A down that did not come through onTouchDown is left to the container.
            routed = pendingDown;
            pendingDown = false;
            return routed;
        }
        if (!routed) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (action == MotionEvent.ACTION_MOVE) {
            // Below the touch slop the gesture still counts as a tap.
            if (!moved && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                moved = true;
            }
            if (moved) {
                if (touchIcon == ICON_ZOOM) {
                    // The zoom corner scales by the ratio of the finger's distances from the
                    // centre and rotates by the change in its angle, both about the centre, so the
                    // corner follows the finger: moving from 100px to 150px away scales by 1.5.
                    float[] c = center();
                    double before = Math.hypot(lastX - c[0], lastY - c[1]);
                    double after = Math.hypot(x - c[0], y - c[1]);
                    // Skipped when a distance is zero, which would divide by zero.
                    if (before > 0.0 && after > 0.0) {
                        float scale = (float) (after / before);
                        float degrees = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0]));
                        textData.matrix.postScale(scale, scale, c[0], c[1]);
                        textData.matrix.postRotate(degrees, c[0], c[1]);
                    }
                } else if (touchIcon < 0) {
                    textData.matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
            }
            // Updated on every move, even before the slop is passed, so the distance covered
            // inside the slop is never applied to the matrix.
            lastX = x;
            lastY = y;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture ends without any action.
            routed = false;
            if (action == MotionEvent.ACTION_UP) {
                touchUp();
            }
        }
        return true;
    }

    public void touchUp() {
        // A moved gesture reports the new transform and never triggers an icon action or a tap.
        if (moved) {
            if (listener != null) {
                listener.onTransformChanged(getData());
            }
            if (textCanvasListener != null) {
                textCanvasListener.onTextCanvasChanged(this);
            }
            return;
        }
        if (touchIcon == ICON_DELETE) {
            if (listener != null) {
                listener.onTextRemoved(this);
            }
        } else if (touchIcon == ICON_KEYBOARD) {
            if (listener != null) {
                listener.onTextEdited(this);
            }
        } else if (touchIcon == ICON_SWITCH) {
            float[] c = center();
            // Mirrors the sticker horizontally about its centre.
            textData.matrix.postScale(-1.0f, 1.0f, c[0], c[1]);
            invalidate();
        } else if (touchIcon < 0) {
            if (listener != null) {
                listener.onTextTapped(this);
            }
            if (singleTapListener != null) {
                singleTapListener.onSingleTap(this);
            }
        }
    }
}
