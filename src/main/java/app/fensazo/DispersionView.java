package app.fensazo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import common.util.MatrixUtils;

/**
 * The dispersion effect: the cut-out (croppedBitmap, placed at offsetLeft/offsetTop of the source)
 * is split into tiles and part of them fly away in one direction. The further a tile flies, the
 * more it fades (fade); the holes it leaves are filled with a blurred copy of the photo (blur, the
 * strength of that fill). viewMatrix maps source pixels to the view; an identity matrix draws the
 * full-size result.
 */
public class DispersionView extends View {
    public ArrayList<Bitmap> tiles = new ArrayList<>();
    public int pieceHeight, pieceWidth, cols, rows, offsetLeft, offsetTop;
    public Bitmap sourceBitmap, croppedBitmap, editableCroppedBitmap, editableSourceBitmap;
    public Canvas editableCanvas;
    public Matrix viewMatrix;
    public Bitmap blurredSource;
    public int translate = 25, direction, fade = 100, blur = 100;
    public float[] factors = new float[0];

    public DispersionView(Context context) {
        super(context);
    }

    /** The tile side in pixels: from 4dp (size 0) to 34dp (size 100). */
    public static float calculatePieceSize(Context context, int sizeValue) {
        // For example, size 50 gives 4 + 15 = 19dp.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4 + sizeValue * 0.3f, context.getResources().getDisplayMetrics());
    }

    public void setupMatrix(Matrix matrix) {
        // A copy is kept, so later changes to the caller's matrix do not move the picture.
        viewMatrix = matrix == null ? null : new Matrix(matrix);
    }

    /** The view fits the photo into its own size once it is measured. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit replaces any matrix set by setupMatrix once the view has a size.
        if (sourceBitmap != null && w > 0 && h > 0) viewMatrix = MatrixUtils.fitMatrix(sourceBitmap, w, h);
    }

    public void setTranslate(int translate) {
        this.translate = translate;
        invalidate();
    }

    /** Cuts the cut-out again into tiles of the new size. */
    public void setSize(int size) {
        float pieceSize = calculatePieceSize(getContext(), size);
        // There is always at least one tile per row and column. The remainder is dropped: a 1000
        // px width with 38 px pieces gives 26 columns of 38 px, and the last 12 px are in no tile.
        cols = Math.max(1, (int) (croppedBitmap.getWidth() / pieceSize));
        rows = Math.max(1, (int) (croppedBitmap.getHeight() / pieceSize));
        pieceWidth = croppedBitmap.getWidth() / cols;
        pieceHeight = croppedBitmap.getHeight() / rows;
        ArrayList<Bitmap> pieces = new ArrayList<>();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                pieces.add(Bitmap.createBitmap(croppedBitmap, col * pieceWidth, row * pieceHeight, pieceWidth, pieceHeight));
            }
        }
        tiles.clear();
        tiles.addAll(pieces);
        invalidate();
    }

    public void setDirection(int direction) {
        this.direction = direction;
        invalidate();
    }

    public void setFade(int fade) {
        this.fade = fade;
        invalidate();
    }

    public void setTransparentBlurCroppedBitmap(int blur) {
        this.blur = blur;
        invalidate();
    }

    /**
     * Each tile gets a fixed random factor; tiles above 0.4 fly, the highest ones furthest. The
     * result is drawn into editableSourceBitmap, which the view then shows.
     */
    public void render() {
        // Factors are redrawn only when the tile count changes. The fixed seed gives the same
        // layout for the same count on every render.
        if (factors.length != tiles.size()) {
            factors = new float[tiles.size()];
            Random random = new Random(7);
            for (int i = 0; i < factors.length; i++) factors[i] = random.nextFloat();
        }
        if (blurredSource == null) {
            // The blur comes from shrinking to 1/16 and scaling back with filtering, for example
            // 1600x1200 to 100x75 and back.
            Bitmap small = Bitmap.createScaledBitmap(sourceBitmap, Math.max(1, sourceBitmap.getWidth() / 16), Math.max(1, sourceBitmap.getHeight() / 16), true);
            blurredSource = Bitmap.createScaledBitmap(small, sourceBitmap.getWidth(), sourceBitmap.getHeight(), true);
        }
        // Every render starts from the plain source, because the canvas keeps what the last render
        // drew.
        editableCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        Paint holePaint = new Paint();
        holePaint.setShader(new BitmapShader(blurredSource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For example, blur 100 gives alpha 255 and blur 50 gives 127.
        holePaint.setAlpha(blur * 255 / 100);
        double angle = Math.toRadians(direction);
        // This is the flight of the furthest tile. Translate 25 on a 400x300 cut-out gives 175 px.
        float reach = translate / 100f * (croppedBitmap.getWidth() + croppedBitmap.getHeight());
        Paint tilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < tiles.size(); i++) {
            // The hole pass must come before the tile pass so the flying tiles land over the
            // filled holes. extractAlpha gives the tile's shape, and the shader paints it with the
            // blurred photo at the same place.
            if (factors[i] <= 0.4f || translate == 0) continue;
            float x = offsetLeft + (i % cols) * pieceWidth, y = offsetTop + (i / cols) * pieceHeight;
            editableCanvas.drawBitmap(tiles.get(i).extractAlpha(), x, y, holePaint);
        }
        for (int i = 0; i < tiles.size(); i++) {
            if (factors[i] <= 0.4f || translate == 0) continue;
            // t runs from 0 (factor 0.4) to 1 (factor 1).
            float t = (factors[i] - 0.4f) / 0.6f;
            float x = offsetLeft + (i % cols) * pieceWidth + (float) Math.cos(angle) * reach * t;
            // Y grows downward, so the sine is subtracted: direction 90 flies up.
            float y = offsetTop + (i / cols) * pieceHeight - (float) Math.sin(angle) * reach * t;
            // At fade 100 the furthest tile keeps 10%, about alpha 25, so it never fully vanishes.
            tilePaint.setAlpha((int) (255 * (1f - fade / 100f * t * 0.9f)));
            editableCanvas.drawBitmap(tiles.get(i), x, y, tilePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sourceBitmap == null || editableCanvas == null) return;
        // The effect is rendered again on every draw, so setters only need to invalidate.
        render();
        canvas.drawBitmap(editableSourceBitmap, viewMatrix != null ? viewMatrix : new Matrix(), new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
