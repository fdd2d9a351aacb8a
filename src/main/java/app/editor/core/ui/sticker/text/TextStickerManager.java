/*
 * Puts text stickers into a FrameLayout and renders their text. addText opens a
 * TextLibraryFragment. Its callback either closes it and hands the existing selected sticker back
 * to editListener, or builds a TextFragmentView for the entered text. That new view is centred
 * with measure, the other text views are deselected, and it is added selected. measure and
 * drawText share lines, fillPaint and lineHeight, so for the same screenWidth the box used to
 * place a sticker matches the text drawn in it. saveState gathers each text view's TextData into a
 * Bundle.
 */
package app.editor.core.ui.sticker.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.solvalor.newpiceditorrepo.ui.text.TextFragment;

import java.util.ArrayList;
import java.util.List;

import beauty.shop.starlight.photo.editor.R;

/**
 * Adds text stickers to a container (through the text entry fragment), draws a sticker's text and
 * saves the stickers' data.
 */
public class TextStickerManager {

    /**
     * Told of the sticker that becomes selected when the library closes; while it is null, addText
     * and reselect notify no one.
     */
    public TextFragment.TextEditListener editListener;

    /**
     * Opens the text entry in containerId under the tag the text tool's back key looks for. Done
     * with some text adds a selected sticker, centred in the container.
     */
    public void addText(final FragmentActivity activity, final FrameLayout container, int containerId, final View mask) {
        // One fragment per call; both callbacks remove this same instance before anything else, so
        // the entry screen closes whatever the result.
        final TextLibraryFragment textLibraryFragment = new TextLibraryFragment();
        textLibraryFragment.callback = new TextLibraryFragment.Callback() {
            @Override
            public void onCancel() {
                activity.getSupportFragmentManager().beginTransaction().remove(textLibraryFragment).commit();
                reselect(container);
            }

            @Override
            public void onDone(TextData textData) {
                activity.getSupportFragmentManager().beginTransaction().remove(textLibraryFragment).commit();
                // A null container, or text that is null, empty or only whitespace, adds nothing;
                // the previous selection is handed back instead.
                if (container == null || textData.text == null || textData.text.trim().isEmpty()) {
                    reselect(container);
                    return;
                }
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                // The size must be set before measure, which reads it through fillPaint; every new
                // sticker starts at 40sp whatever size the paint had before.
                textData.paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40.0f, activity.getResources().getDisplayMetrics()));
                RectF bounds = measure(textData, screenWidth);
                // Centres the box in the container: for a 1080 x 1920 container and a 600 x 200
                // box the sticker is moved to (240, 860).
                textData.matrix.setTranslate((container.getWidth() - bounds.width()) / 2.0f, (container.getHeight() - bounds.height()) / 2.0f);
                TextFragmentView textFragmentView = new TextFragmentView(activity, textData,
                        icon(activity, R.drawable.ic_delete), icon(activity, R.drawable.ic_zoom),
                        icon(activity, R.drawable.ic_keybroad_frame), icon(activity, R.drawable.ic_switch),
                        icon(activity, R.drawable.ic_text_circle));
                textFragmentView.setTextAndStickerViewSelectedListener(new TextSelectedListener(TextStickerManager.this));
                textFragmentView.setPreview(false);
                textFragmentView.setupView();
                // Every earlier text view is told it is no longer selected before the new one is
                // added with its border shown.
                for (int i = 0; i < container.getChildCount(); i++) {
                    View child = container.getChildAt(i);
                    if (child instanceof TextFragmentView) {
                        ((TextFragmentView) child).setDecorateViewSelected(false);
                    }
                }
                textFragmentView.showBorder = true;
                container.addView(textFragmentView);
                if (mask != null) {
                    mask.setVisibility(View.GONE);
                }
                if (editListener != null) {
                    editListener.onTextSelected(textFragmentView);
                }
            }
        };
        // The fragment goes into containerId, which need not be the container the sticker is added
        // to; commit is asynchronous, so the fragment appears after this method returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, textLibraryFragment, "myTextLibFragmentTag").commit();
    }

    /** The library closed with no new sticker: the selected one, if any, gets its menus back. */
    void reselect(FrameLayout container) {
        // The null checks sit in the loop condition, so a null container or listener skips the
        // loop; each text view whose border is shown is reported, in child order.
        for (int i = 0; container != null && editListener != null && i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextFragmentView && ((TextFragmentView) child).showBorder) {
                editListener.onTextSelected((TextFragmentView) child);
            }
        }
    }

    /**
     * Decodes the drawable anew on each call; addText decodes five icons for every new sticker.
     */
    static Bitmap icon(FragmentActivity activity, int resId) {
        return BitmapFactory.decodeResource(activity.getResources(), resId);
    }

    /** Keeps the data of every text sticker in the container, under key (or "text_data_list"). */
    public void saveState(Bundle bundle, FrameLayout container, String key) {
        // With no bundle or no container nothing is written, so a reader of the key finds no list
        // rather than an empty one.
        if (bundle == null || container == null) {
            return;
        }
        ArrayList<TextData> list = new ArrayList<>();
        // Only TextFragmentView children are kept, in child order; other views in the container
        // are skipped.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextFragmentView) {
                list.add(((TextFragmentView) child).getTextData());
            }
        }
        // An ArrayList is used so putSerializable can take it; a null key falls back to the
        // default name.
        bundle.putSerializable(key == null ? "text_data_list" : key, list);
    }

    /** The lines of the text, broken where a line is wider than screenWidth. */
    static List<String> lines(TextData textData, Paint paint, int screenWidth) {
        List<String> result = new ArrayList<>();
        // A null text is treated as empty and gives one empty line.
        String text = textData.text == null ? "" : textData.text;
        // The limit -1 keeps trailing empty strings, so "a\n" gives two lines and a trailing
        // newline adds height in measure.
        for (String line : text.split("\n", -1)) {
            // Wrapping is off when screenWidth is 0 or less, and a single character is never split
            // even if it is wider than the screen.
            while (screenWidth > 0 && line.length() > 1 && paint.measureText(line) > screenWidth) {
                // breakText counts the leading characters that fit in screenWidth, and at least
                // one is taken so the line always shortens. A line measuring 900 px with
                // screenWidth 600 is cut where 600 px is reached, and the rest is measured again.
                int count = Math.max(1, paint.breakText(line, true, screenWidth, null));
                result.add(line.substring(0, count));
                line = line.substring(count);
            }
            result.add(line);
        }
        return result;
    }

    static Paint fillPaint(TextData textData) {
        // A copy, so the alpha, style and shadow set here and in drawText never change
        // textData.paint.
        Paint paint = new Paint(textData.paint);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The colour's own alpha scaled by opacity clamped to 0..100: alpha 255 and opacity 50
        // give 255 * 50 / 100 = 127 with integer division.
        paint.setAlpha(Color.alpha(textData.paint.getColor()) * Math.max(0, Math.min(100, textData.opacity)) / 100);
        return paint;
    }

    static float lineHeight(TextData textData, Paint paint) {
        // lineSpacing is a percentage added to the font spacing: 50 gives 1.5 times
        // getFontSpacing().
        return paint.getFontSpacing() * (1.0f + textData.lineSpacing / 100.0f);
    }

    /** The text's box in sticker space: the origin is its top-left corner. */
    public static RectF measure(TextData textData, int screenWidth) {
        Paint paint = fillPaint(textData);
        List<String> lines = lines(textData, paint, screenWidth);
        float width = 0.0f;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        // Every line but the last takes a full line height and the last only the font spacing:
        // three lines with font spacing 50 and lineSpacing 100 give 100 * 2 + 50 = 250.
        float height = lineHeight(textData, paint) * (lines.size() - 1) + paint.getFontSpacing();
        return new RectF(0.0f, 0.0f, width, height);
    }

    /**
     * Draws the text in sticker space (the caller sets the canvas matrix): shadow and stroke under
     * the fill, each line placed by the paint's alignment.
     */
    public static void drawText(Canvas canvas, TextData textData, int screenWidth) {
        Paint fill = fillPaint(textData);
        List<String> lines = lines(textData, fill, screenWidth);
        // The widest line's width; each line is aligned within it.
        float width = measure(textData, screenWidth).width();
        // The anchor for the paint's alignment: the middle for CENTER, the right edge for RIGHT,
        // otherwise 0.
        float x = fill.getTextAlign() == Paint.Align.CENTER ? width / 2.0f : fill.getTextAlign() == Paint.Align.RIGHT ? width : 0.0f;
        float lineHeight = lineHeight(textData, fill);
        // A strokeColor of -1, or a width of 0 or less, means no outline is drawn.
        boolean stroke = textData.strokeColor != -1 && textData.strokeWidth > 0.0f;
        Paint first = fill;
        if (stroke) {
            first = new Paint(fill);
            first.setStyle(Paint.Style.STROKE);
            first.setStrokeJoin(Paint.Join.ROUND);
            // The stroke is centred on the glyph edge and the fill drawn afterwards covers its
            // inner half, so the width is doubled to keep strokeWidth showing outside the letters.
            first.setStrokeWidth(textData.strokeWidth * 2.0f);
            first.setColor(textData.strokeColor);
            // The outline fades with the text: fill alpha 127 and stroke alpha 255 give 127 * 255
            // / 255 = 127.
            first.setAlpha(fill.getAlpha() * Color.alpha(textData.strokeColor) / 255);
        }
        if (textData.shadowColor != 0 && textData.shadowBlur > 0.0f) {
            // The shadow goes on the paint drawn first, which is the stroke when there is one and
            // otherwise the fill; it is offset by half shadowSize on both axes.
            first.setShadowLayer(textData.shadowBlur, textData.shadowSize / 2.0f, textData.shadowSize / 2.0f, textData.shadowColor);
        }
        // -ascent() is positive and puts the first baseline where the top of the text sits at y =
        // 0, as measure assumes.
        float y = -fill.ascent();
        for (String line : lines) {
            canvas.drawText(line, x, y, first);
            if (stroke) {
                // The fill goes over the outline only when an outline was drawn; otherwise first
                // already is the fill.
                canvas.drawText(line, x, y, fill);
            }
            y += lineHeight;
        }
    }
}
