package app.photo.editor.feature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvalor.newpiceditorrepo.ui.tool.SliderToolFragment;
import com.solvalor.newpiceditorrepo.ui.tool.ToolBitmaps;

import beauty.shop.starlight.photo.editor.R;

/**
 * Background change: the Background button picks a picture from the gallery (the editor gets it
 * as request 835 and hands it to applyBitmap); rubbing the photo wipes it away so the picture
 * behind shows. The slider sets the rubber size. originalBitmap is the untouched photo,
 * editedBitmap the rubbed one.
 */
public class BackgroundFragment extends SliderToolFragment {
    public Bitmap originalBitmap;
    public Bitmap editedBitmap;
    public Bitmap backgroundBitmap;
    public Path erasePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the two copies may be the very same immutable bitmap, so the rubbed one gets its own
        editedBitmap = ToolBitmaps.copy(editedBitmap);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        btnExtra.setText(R.string.tool_pick_background);
        btnExtra.setVisibility(View.VISIBLE);
        btnExtra.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Request 835 must match what the editor checks before calling applyBitmap.
            getActivity().startActivityForResult(intent, 835);
        });
        tvHint.setText(R.string.tool_background_hint);
        tvHint.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public Bitmap getInput() {
        return editedBitmap;
    }

    @Override
    public int getTitleId() {
        return R.string.backgroud_lable;
    }

    @Override
    public int getDefaultProgress() {
        return 30;
    }

    /** The picked picture becomes the background. */
    public void applyBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        refresh();
    }

    @Override
    public boolean onImageTouch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            // Each touch-down starts a new stroke. A move without one falls to the last branch and
            // returns false.
            erasePath = new Path();
            erasePath.moveTo(x, y);
        } else if (action == MotionEvent.ACTION_MOVE && erasePath != null) {
            erasePath.lineTo(x, y);
        } else {
            // Other actions draw nothing; only the finger lift is still reported as handled.
            return action == MotionEvent.ACTION_UP;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The slider value in pixels is the stroke width, at least 2 even at 0.
        paint.setStrokeWidth(Math.max(2f, sbValue.getProgress()));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The whole stroke is cleared again on every move; clearing already cleared pixels changes
        // nothing.
        new Canvas(editedBitmap).drawPath(erasePath, paint);
        refresh();
        return true;
    }

    @Override
    public Bitmap render(Bitmap input, int progress) {
        int w = input.getWidth();
        int h = input.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (backgroundBitmap == null) {
            // With no picture picked yet, wiped areas show white.
            canvas.drawColor(Color.WHITE);
        } else {
            // the background scaled to cover the photo, centred
            float scale = Math.max((float) w / backgroundBitmap.getWidth(), (float) h / backgroundBitmap.getHeight());
            float bw = backgroundBitmap.getWidth() * scale, bh = backgroundBitmap.getHeight() * scale;
            canvas.drawBitmap(backgroundBitmap, null, new RectF((w - bw) / 2f, (h - bh) / 2f, (w + bw) / 2f, (h + bh) / 2f),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        // The rubbed photo goes on top at its own size; its cleared pixels let the background
        // through.
        canvas.drawBitmap(input, 0, 0, null);
        return result;
    }

    public void handleBackPressed() {
        onBackPressed();
    }
}
