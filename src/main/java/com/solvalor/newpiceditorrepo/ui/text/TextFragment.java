/*
 * Hosts a text-sticker editor drawn over one or more photo bitmaps, and ends by either flattening
 * image and stickers into one export bitmap or handing the sticker views to another fragment.
 * onCreateView measures the display, builds the inner TextCanvasView only when resultBitmap is
 * already set, and wires the menus, seek bars, color lists and font list. The canvas view owns
 * imageMatrix: drag, pinch and rotate change it, and after each change applyMatrixToStickers
 * pushes it onto the sticker views in textViewContainer. selectedTextView is the shared state that
 * every menu, seek bar and color callback edits; textEditListener sets and clears it, and a down
 * on the canvas clears it. initListeners must run before showTextLib, because only it creates the
 * TextStickerManager that adds the first sticker, and the Done button picks one of three outputs
 * from sourceType and fromSource.
 */
package com.solvalor.newpiceditorrepo.ui.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import com.google.android.gms.ads.AdSize;
import com.solvalor.newpiceditorrepo.ui.callout.details.CalloutDetailsFragment;
import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.photo.details.AddPhotoDetailsFragment;
import com.solvalor.newpiceditorrepo.ui.viewCustom.MenuConstrainLayout;
import com.solvalor.newpiceditorrepo.ui.viewCustom.TextStickerFrameLayout;

import e.v.AppUtils;

import app.editor.core.adapter.ColorAdapter;
import app.editor.core.adapters.FontAdapter;
import pic.editor.app.base.CloseableFragment;
import app.base.BasePresenter;
import app.editor.core.base.BaseView;
import app.editor.core.decoration.SpacingItemDecoration;
import app.editor.core.model.ColorItem;
import app.fensazo.TextHolder;
import app.editor.core.ui.sticker.gesture.RotationGestureDetector;
import app.editor.core.ui.sticker.text.TextData;
import app.editor.core.ui.sticker.text.TextFragmentView;
import app.editor.core.ui.sticker.text.TextLibraryFragment;
import app.editor.core.ui.sticker.text.TextSelectedListener;
import app.editor.core.ui.sticker.text.TextSingleTapListener;
import app.editor.core.ui.sticker.text.TextStickerManager;
import app.text.listeners.TextChangeWatcher;
import app.text.listeners.TextEditorCallback;
import app.text.listeners.TextFontSelectListener;
import app.text.listeners.TextHierarchyListener;
import app.text.listeners.TextLetterSpacingListener;
import app.text.listeners.TextOpacityListener;
import app.text.listeners.TextOptionsHolder;
import app.text.listeners.TextProgressListener;
import app.text.listeners.TextRotationListener;
import app.text.listeners.TextShadowRadiusListener;
import model.MatrixParcel;
import model.TransformHolder;

import java.io.IOException;
import java.util.ArrayList;

public class TextFragment extends CloseableFragment implements TextOptionsHolder {

    /**
     * Selection callbacks for text stickers. The concrete listener is built in initListeners,
     * stored in textEditListener and also handed to the TextStickerManager, so the sticker views
     * and the canvas both report through the same object.
     */
    public interface TextEditListener {
        void onTextSelected(TextFragmentView textFragmentView);

        void onTextDeselected(TextFragmentView textFragmentView);
    }

    /**
     * The edit listener the sticker callbacks expect: besides selection it handles a tap, the
     * delete icon (the sticker leaves the container) and the keyboard icon (the text library opens).
     */
    public abstract class DefaultTextEditListener implements TextEditListener {
        /**
         * Tapping the sticker that is already selected does nothing; a tap on any other sticker
         * runs the full selection path, which reloads every seek bar and the align icon from that
         * sticker.
         */
        public void onTextTapped(TextFragmentView textFragmentView) {
            if (textFragmentView != selectedTextView) {
                onTextSelected(textFragmentView);
            }
        }

        /**
         * The view leaves the container before the deselect callback runs, so that callback hides
         * the menus for a sticker that is no longer drawn.
         */
        public void onTextRemoved(TextFragmentView textFragmentView) {
            textViewContainer.removeView(textFragmentView);
            onTextDeselected(textFragmentView);
        }

        /**
         * The selection is assigned directly rather than through onTextSelected, so borders and
         * seek bars keep their current state; openTextLibrary needs this non-null value, or it
         * opens nothing.
         */
        public void onTextEdited(TextFragmentView textFragmentView) {
            selectedTextView = textFragmentView;
            openTextLibrary();
        }
    }

    /**
     * Cached in onCreate from getActivity(); the color picker dialog and the font asset lookup
     * read it, so both depend on onCreate having run first.
     */
    public Activity activity;
    public SeekBar shadowBlurSeekBar;
    public SeekBar textOpacitySeekBar;
    @BindView(R.id.btnDuplicate)
    public Button btnDuplicate;
    @BindView(R.id.btnExtends)
    public ImageButton btnExtends;
    @BindView(R.id.btnMoveDown)
    public Button btnMoveDown;
    @BindView(R.id.btnMoveUp)
    public Button btnMoveUp;
    @BindView(R.id.btnNewText)
    public ImageButton btnNewText;
    @BindView(R.id.buttonCancel)
    public ImageButton buttonCancel;
    @BindView(R.id.buttonDone)
    public ImageButton buttonDone;
    @BindView(R.id.fml_edit_sponsored)
    public FrameLayout fml_edit_sponsored;
    @BindView(R.id.headerView)
    public LinearLayout headerView;
    /**
     * Built by the canvas view constructor as a scale by imageScale followed by a move to
     * (translateX, translateY); it places overlayBitmap on screen, maps the overlay's center for
     * pinch zoom, and maps its bounds into textRect.
     */
    public Matrix canvasMatrix;
    public View colorRow;

    /**
     * Maps resultBitmap, or secondaryBitmap when that one is drawn, from its own pixels to screen.
     * Drag, pinch and rotate change only this matrix, and getTransformMatrix copies it for the
     * stickers.
     */
    public Matrix imageMatrix;
    /**
     * -1 is the plain mode: only resultBitmap is drawn and the canvas gives up each gesture at its
     * first down. Any other value turns on the masked overlay drawing and the drag, pinch and
     * rotate handling. The canvas constructor reads it, so it must hold its final value before
     * onCreateView.
     */
    public int activeMode = -1;
    /**
     * Carries the same scale and translation as canvasMatrix; drawContent uses it only to draw
     * bottomBitmap.
     */
    public Matrix textMatrix;
    public View opacityRow;
    public TextHolder stickerView;


    /**
     * Full-screen view under the sticker container that draws the photo layers and turns gestures
     * into changes of imageMatrix. Its constructor reads screenWidth, screenHeight, adHeight,
     * topOffset and the bitmaps, so onCreateView builds it only after measuring the display and
     * only when resultBitmap is non-null.
     */
    public class TextCanvasView extends View {
        /**
         * Position of the tracked pointer at the previous event; each move translates imageMatrix
         * by the difference from here, then stores the new position.
         */
        public float lastX;
        public float lastY;
        /**
         * Set by updateSizes to the screen width and to the screen height minus menuHeight; the
         * export reads them only when activeMode is not -1 and the bitmap fits by width.
         */
        public float availableHeight;
        public float availableWidth;
        /**
         * The export's longer side is derived from this value through AppUtils.dpToPx, so output size does not
         * follow screen size.
         */
        public int maxCanvasSize = 1280;
        public RectF transformedBounds = new RectF();
        public RectF imageRect = new RectF();
        /**
         * -1 means no pointer is tracked. A down stores the first pointer, a pointer-up of that
         * pointer hands tracking to another, and up or cancel clears it.
         */
        public int activePointerId = -1;
        /**
         * Overlay bounds on screen, filled only when activeMode is not -1; a down outside this box
         * sets touchOutside, and later moves of that gesture then do not drag the image.
         */
        public RectF textRect = new RectF();
        /**
         * Anti-aliasing and bitmap filtering are both set, so scaled bitmaps are
         * drawn smoothly.
         */
        public Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        public Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        /**
         * Reused buffer returned by getCenterPoint; its contents are overwritten on each call, so
         * callers read it at once.
         */
        public float[] centerPoint = new float[2];
        public RectF clipRect = new RectF();
        public boolean touchOutside = true;
        public Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        /**
         * Reused buffers for the rotation pivot, so a rotate event allocates no new point objects.
         */
        public float[] mappedPoint = new float[2];
        public PointF pivotPoint = new PointF();
        /**
         * Screen-space copies of the guide lines, rebuilt from the image-space paths on every draw
         * while snapping is set.
         */
        public Path guideVerticalTransformed = new Path();
        public Path guideHorizontalTransformed = new Path();
        /**
         * True while the rotation is held at or pulled onto a right angle; drawContent shows the
         * dashed center guides only then, and up, cancel and pointer-up clear it.
         */
        public boolean snapping = false;
        public RectF contentRect = new RectF();
        /**
         * Gesture angle already applied to imageMatrix. Each rotate event applies only the
         * difference from this value, and a lifted pointer resets it to 0 so the next gesture
         * starts fresh.
         */
        public float rotationAngle = 0.0f;
        /**
         * Slack in degrees for both holding and pulling the rotation onto a multiple of 90.
         */
        public float snapThreshold = 4.0f;
        /**
         * Turns imageMatrix about the image's center by the change in gesture angle, snapping to
         * multiples of 90 degrees and toggling the guides through snapping.
         */
        public RotationGestureDetector.OnRotateListener rotationListener = new RotationGestureDetector.OnRotateListener() {
            @Override
            public void onRotate(RotationGestureDetector rotationGestureDetector) {
                float angle = rotationGestureDetector.angle;

                float[] values = new float[9];
                imageMatrix.getValues(values);
                // Current rotation of imageMatrix rounded to a whole degree, read from its skew
                // and scale entries; an unrotated matrix gives atan2(0, s) = 0.
                float degrees = (float) Math.round(Math.toDegrees(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X])));
                // Hold step: when the image already sits on a right angle and the gesture angle is
                // within 4 degrees of the last applied one, nothing turns. Example: degrees 90,
                // rotationAngle 10, angle 12 gives |10 - 12| = 2, so the image stays put, the
                // guides stay visible, and rotationAngle is not updated, so the image waits until
                // the gesture drifts 4 degrees away.
                if (degrees == 0.0f || degrees == 90.0f || degrees == 180.0f || degrees == -180.0f || degrees == -90.0f) {
                    if (Math.abs(rotationAngle - angle) < snapThreshold) {
                        snapping = true;
                        return;
                    }
                }

                // Default: apply the gesture angle as it came, with no snap.
                float angleUpdated = angle;

                // Snap the rotation to the nearest right angle when close enough
                if (Math.abs((degrees - rotationAngle) + angle) < snapThreshold) {
                    // Each test asks whether the angle the matrix would reach, degrees -
                    // rotationAngle + angle, lies within 4 of 0, 90, 180, -180 or -90; when it
                    // does, angleUpdated is chosen so this step lands exactly on that angle.
                    angleUpdated = (rotationAngle - degrees);
                    snapping = true;
                } else if (Math.abs(((degrees - rotationAngle) + angle) - 90.0f) < snapThreshold) {
                    // Example: degrees 88, rotationAngle 0, angle 1 gives 89, which is 1 away from
                    // 90, so angleUpdated = 90 - 88 = 2 and postRotate(0 - 2) brings the rounded
                    // angle to 90 instead of 89.
                    angleUpdated = ((rotationAngle + 90.0f) - degrees);
                    snapping = true;
                } else if (Math.abs(((degrees - rotationAngle) + angle) - 180.0f) < snapThreshold) {
                    angleUpdated = ((rotationAngle + 180.0f) - degrees);
                    snapping = true;
                } else if (Math.abs(((degrees - rotationAngle) + angle) + 180.0f) < snapThreshold) {
                    angleUpdated = ((rotationAngle - 180.0f) - degrees);
                    snapping = true;
                } else if (Math.abs(((degrees - rotationAngle) + angle) + 90.0f) < snapThreshold) {
                    angleUpdated = ((rotationAngle - 90.0f) - degrees);
                    snapping = true;
                } else {
                    // No right angle nearby: the step rotates freely and the guides disappear.
                    snapping = false;
                }

                if (pivotPoint == null) {
                    pivotPoint = new PointF();
                }

                if (mappedPoint == null) {
                    mappedPoint = new float[2];
                }


                // The pivot is the center of resultBitmap in its own pixels, mapped through
                // imageMatrix to screen, so the image turns about its own middle wherever it has
                // been dragged or scaled.
                mappedPoint[0] = imageWidth / 2.0f;
                mappedPoint[1] = imageHeight / 2.0f;

                imageMatrix.mapPoints(mappedPoint);

                pivotPoint.set(mappedPoint[0], mappedPoint[1]);

                // Only the change since the last event is applied; rotationAngle then records the
                // angle now applied, so the next event's difference starts from here.
                imageMatrix.postRotate((rotationAngle - angleUpdated), pivotPoint.x, pivotPoint.y);
                rotationAngle = angleUpdated;
                invalidate();
            }
        };
        public Paint guidePaint = new Paint();
        public Path guideVerticalPath = new Path();
        public Path guideHorizontalPath = new Path();
        /**
         * Screen width, the width the image is fitted to when fitsHeight says it fits by width.
         */
        public float containerWidth;
        /**
         * Vertical room for the image: screen height minus ad banner, toolbar and topOffset.
         */
        public float fitHeight;
        /**
         * On-screen scale of bottomBitmap, or of resultBitmap when bottomBitmap is null;
         * canvasMatrix and textMatrix use it, and imageMatrix does too when activeMode is not -1.
         */
        public float imageScale;
        public float translateX;
        public float scaledHeight;
        public float translateY;
        /**
         * Fit of resultBitmap alone, used only to build imageMatrix in plain mode.
         */
        public float baseScale;
        public float offsetX;
        public float offsetY;
        public ScaleGestureDetector scaleDetector;
        public float imageWidth;
        public float imageHeight;
        public RotationGestureDetector rotateGestureDetector;

        public TextCanvasView(Context context) {
            super(context);
            // With SRC_IN, a bitmap drawn with maskPaint keeps only the pixels where the layer
            // already holds the overlay, scaled by the overlay's alpha, so the overlay acts as a
            // cut-out shape for the photo.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            this.containerWidth = (float) screenWidth;
            updateSizes();
            if (resultBitmap != null) {
                updateSizes();
                containerWidth = (float) screenWidth;
                // Size of the overlay when one exists, else of resultBitmap itself; with no
                // overlay both ratios below are 1, so maxScale is 1.
                float bitmapWidth = overlayBitmap == null ? (float) resultBitmap.getWidth() : (float) overlayBitmap.getWidth();
                float bitmapHeight = overlayBitmap == null ? (float) resultBitmap.getHeight() : (float) overlayBitmap.getHeight();
                float outerWidth = (float) resultBitmap.getWidth();
                float outerHeight = (float) resultBitmap.getHeight();
                // Scale that makes resultBitmap cover the overlay on both axes. Example: overlay
                // 1000x1000 and resultBitmap 500x250 give ratios 2 and 4, so maxScale is 4 and the
                // result becomes 2000x1000, covering the overlay with 1000 px to spare in width.
                float maxScale = Math.max(bitmapWidth / outerWidth, bitmapHeight / outerHeight);
                // Example: screen height 1920, ad 150, toolbar 168 and topOffset 0 leave fitHeight
                // = 1602.
                fitHeight = (((float) screenHeight - adHeight) - getResources().getDimension(R.dimen.height_toolbar)) - ((float) topOffset);
                // Layout follows bottomBitmap when it exists, otherwise resultBitmap.
                boolean fits = fitsHeight(bottomBitmap == null ? resultBitmap : bottomBitmap);
                int baseWidth = bottomBitmap == null ? resultBitmap.getWidth() : bottomBitmap.getWidth();
                int baseHeight = bottomBitmap == null ? resultBitmap.getHeight() : bottomBitmap.getHeight();
                // Width fit. Example: screen width 1080 and a 2000x1000 base give imageScale 0.54
                // and a 540-tall image; translateX is (1080 - 1080) / 2 = 0, because updateSizes
                // made availableWidth equal to the screen width.
                if (fits) {
                    imageScale = containerWidth / ((float) baseWidth);
                    translateX = (int) ((((float) screenWidth) - availableWidth) / 2.0f);
                } else {
                    imageScale = (fitHeight / ((float) baseHeight));
                    translateX = (((float) screenWidth) / 2.0f) - ((((float) baseWidth) * imageScale) / 2.0f);
                }
                scaledHeight = ((float) baseHeight) * imageScale;
                // Centers the image on (screenHeight + adHeight) / 2, half an ad height below the
                // screen's middle; with 1920, 150 and a scaled height of 540 this is 1035 - 270 =
                // 765.
                translateY = ((((float) screenHeight) + adHeight) / 2.0f) - (scaledHeight / 2.0f);
                // Plain mode fits resultBitmap by the same width-or-height rule, ignoring
                // bottomBitmap, and builds imageMatrix as that scale followed by that offset.
                if (activeMode == -1) {
                    if (imageMatrix == null) {
                        imageMatrix = new Matrix();
                    }
                    imageMatrix.reset();
                    if (fitsHeight(resultBitmap)) {
                        baseScale = containerWidth / ((float) resultBitmap.getWidth());
                        offsetX = (int) ((((float) screenWidth) - availableWidth) / 2.0f);
                    } else {
                        baseScale = fitHeight / ((float) resultBitmap.getHeight());
                        offsetX = (((float) screenWidth) / 2.0f) - ((((float) resultBitmap.getWidth()) * baseScale) / 2.0f);
                    }
                    offsetY = ((((float) screenHeight) + adHeight) / 2.0f) - ((((float) resultBitmap.getHeight()) * baseScale) / 2.0f);
                    imageMatrix.postScale(baseScale, baseScale);
                    imageMatrix.postTranslate(offsetX, offsetY);
                } else {
                    // Masked mode starts imageMatrix with the cover scale only; imageScale and the
                    // screen offset are appended below, after canvasMatrix has been set up.
                    if (imageMatrix == null) {
                        imageMatrix = new Matrix();
                    }
                    imageMatrix.reset();
                    imageMatrix.postScale(maxScale, maxScale);
                }
                // Shifts that center the maxScale-sized result over the overlay, counted in
                // overlay pixels; for the 1000x1000 and 500x250 example they are -(2000 - 1000) /
                // 2 = -500 and 0.
                float overlayTranslateX = (-((outerWidth * maxScale) - bitmapWidth)) / 2.0f;
                float overlayTranslateY = (-((maxScale * outerHeight) - bitmapHeight)) / 2.0f;
                textMatrix = new Matrix();
                textMatrix.reset();
                textMatrix.postScale(imageScale, imageScale);
                textMatrix.postTranslate(translateX, translateY);
                canvasMatrix = new Matrix();
                canvasMatrix.reset();
                canvasMatrix.postScale(imageScale, imageScale);
                // In masked mode imageMatrix becomes maxScale, then imageScale, then the screen
                // offset plus the centering shift, so the photo starts aligned with the overlay
                // drawn by canvasMatrix.
                if (activeMode != -1) {
                    imageMatrix.postScale(imageScale, imageScale);
                }
                canvasMatrix.postTranslate(translateX, translateY);
                if (activeMode != -1) {
                    imageMatrix.postTranslate(translateX + overlayTranslateX, translateY + overlayTranslateY);
                    // The overlay's screen rectangle, where a drag has to start to move the image.
                    textRect.set(0.0f, 0.0f, (float) overlayBitmap.getWidth(), (float) overlayBitmap.getHeight());
                    canvasMatrix.mapRect(textRect);
                }
                // On the first build in onCreateView textViewContainer is still null, so this push
                // reaches no stickers there.
                applyMatrixToStickers(getTransformMatrix());
            }
            // Created after the matrix setup; onTouchEvent feeds every event to both detectors
            // before anything else.
            this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
            // Read without a null check; onCreateView builds this view only when resultBitmap is
            // set. These sizes feed the rotation pivot, contentRect and the guides.
            this.imageWidth = (float) resultBitmap.getWidth();
            this.imageHeight = (float) resultBitmap.getHeight();
            this.rotateGestureDetector = new RotationGestureDetector(this.rotationListener);
            this.contentRect.set(0.0f, 0.0f, this.imageWidth, this.imageHeight);
            // Dash and gap scale with the screen: 1080 / 40 gives 27 px dashes and a 4.5 px
            // stroke; a zero width falls back to 5 for both.
            float dashLength = ((float) screenWidth) / 40.0f;
            if (dashLength <= 0.0f) {
                dashLength = 5.0f;
            }
            float strokeWidth = dashLength / 6.0f;
            if (strokeWidth <= 0.0f) {
                strokeWidth = 5.0f;
            }
            this.guidePaint.setStrokeWidth(strokeWidth);
            this.guidePaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0.0f));
            this.guidePaint.setStyle(Paint.Style.STROKE);
            // updateSizes already built the guides while imageWidth and imageHeight were still 0,
            // which collapses them to a point; this rebuild uses the real image size.
            initGuides();
        }

        // Renders the image and all text stickers into a bitmap scaled to the export size
        public Bitmap createExportBitmap() {
            // At 3 px per dp, 1280 dp gives 3840 px, the length the export's longer side is scaled
            // to.
            int maxSize = AppUtils.dpToPx(getActivity(), (float) maxCanvasSize);
            float left;
            float top;
            float exportScale;
            Bitmap bitmap;
            Canvas canvas;
            Matrix matrix;
            // Plain mode repeats the constructor's fit of resultBitmap to learn where the image
            // sits on screen (left, top) and its displayed size, since gestures never move it in
            // this mode.
            if (activeMode == -1) {
                float width = (float) resultBitmap.getWidth();
                float height = (float) resultBitmap.getHeight();
                float fitScale;
                if (fitsHeight(resultBitmap)) {
                    fitScale = containerWidth / ((float) resultBitmap.getWidth());
                    left = (int) ((((float) screenWidth) - availableWidth) / 2.0f);
                } else {
                    fitScale = fitHeight / ((float) resultBitmap.getHeight());
                    left = (((float) screenWidth) / 2.0f) - ((((float) resultBitmap.getWidth()) * fitScale) / 2.0f);
                }
                top = ((((float) screenHeight) + adHeight) / 2.0f) - ((((float) resultBitmap.getHeight()) * fitScale) / 2.0f);
                // Example: a 2000x1000 image at fitScale 0.54 shows as 1080x540, so exportScale =
                // 3840 / 1080, about 3.56, and the bitmap comes out near 3840x1920, with int
                // truncation trimming at most a pixel.
                int fitWidthPx = (int) (width * fitScale);
                int fitHeightPx = (int) (height * fitScale);
                exportScale = (float) maxSize / Math.max(fitHeightPx, fitWidthPx);
                int exportWidth = (int) (fitWidthPx * exportScale);
                int exportHeight = (int) (fitHeightPx * exportScale);
                // If scaling truncates a side to 0, the on-screen size is used for that side
                // instead, so createBitmap never gets a zero dimension from this path.
                bitmap = Bitmap.createBitmap(exportWidth > 0 ? exportWidth : fitWidthPx, exportHeight > 0 ? exportHeight : fitHeightPx, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                matrix = new Matrix();
            } else {
                // Masked mode crops at the spot where the constructor placed the layout bitmap,
                // and sizes the export from bottomBitmap.
                left = translateX;
                top = translateY;
                float width = (float) bottomBitmap.getWidth();
                float height = (float) bottomBitmap.getHeight();
                float fitScale;
                // When the bitmap fits by width, the display size uses the smaller of the two
                // available-area ratios; otherwise it reuses the constructor's imageScale.
                if (fitsHeight(bottomBitmap)) {
                    fitScale = Math.min(availableWidth / width, availableHeight / height);
                } else {
                    fitScale = imageScale;
                }
                int fitWidthPx = (int) (width * fitScale);
                int fitHeightPx = (int) (height * fitScale);
                exportScale = (float) maxSize / Math.max(fitHeightPx, fitWidthPx);
                int exportWidth = (int) (fitWidthPx * exportScale);
                int exportHeight = (int) (fitHeightPx * exportScale);
                bitmap = Bitmap.createBitmap(exportWidth > 0 ? exportWidth : fitWidthPx, exportHeight > 0 ? exportHeight : fitHeightPx, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                matrix = new Matrix();
            }
            // Translate then scale: the screen point (left, top) lands on bitmap (0, 0) and the
            // image's on-screen size stretches to the export size, so drawContent can reuse its
            // on-screen matrices unchanged.
            matrix.reset();
            float dx = -left;
            float dy = -top;
            matrix.postTranslate(dx, dy);
            matrix.postScale(exportScale, exportScale);
            canvas.setMatrix(matrix);
            drawContent(canvas);
            // Stickers are drawn in container order, so later children land on top, as on screen.
            // Each sticker's own matrix is taken as screen coordinates and receives the same crop
            // and scale; with ignoreMatrix only the crop and scale apply.
            for (int i = 0; i < textViewContainer.getChildCount(); i++) {
                Matrix childMatrix = new Matrix();
                View childAt = textViewContainer.getChildAt(i);
                // Children that are not TextFragmentView are left out of the export.
                if (childAt instanceof TextFragmentView) {
                    TextData textData = ((TextFragmentView) childAt).getTextData();
                    if (!textData.ignoreMatrix) {
                        childMatrix.set(textData.matrix);
                    }
                    childMatrix.postTranslate(dx, dy);
                    childMatrix.postScale(exportScale, exportScale);
                    canvas.setMatrix(childMatrix);
                    TextStickerManager.drawText(canvas, textData, screenWidth);
                }
            }
            return bitmap;
        }

        /**
         * True when the bitmap, scaled to the full container width, is no taller than fitHeight;
         * this picks width fit or height fit everywhere. Example: width 1080 and fitHeight 1602: a
         * 1000x2000 bitmap scales to 2160 tall and fails, so it is fitted by height.
         */
        public boolean fitsHeight(Bitmap bitmap) {
            float f = this.containerWidth / ((float) bitmap.getWidth());

            return this.fitHeight >= ((float) bitmap.getHeight()) * f;
        }

        /**
         * Center of overlayBitmap in screen coordinates, found through canvasMatrix; pinch zoom
         * scales about this point, so it reads overlayBitmap without a null check.
         */
        public float[] getCenterPoint() {
            this.centerPoint[0] = overlayBitmap.getWidth() / 2.0f;
            this.centerPoint[1] = overlayBitmap.getHeight() / 2.0f;
            canvasMatrix.mapPoints(this.centerPoint);
            return this.centerPoint;
        }

        /**
         * Lines through the image center in the image's own pixels, reaching a fifth of the size
         * past each edge; for a 1000 px tall image the vertical guide runs from -200 to 1200.
         * drawContent maps them through imageMatrix, so they move and turn with the image.
         */
        public final void initGuides() {
            this.guideVerticalPath.reset();
            this.guideHorizontalPath.reset();
            this.guideVerticalPath.moveTo(this.imageWidth / 2.0f, (-this.imageHeight) / 5.0f);
            this.guideVerticalPath.lineTo(this.imageWidth / 2.0f, (this.imageHeight * 6.0f) / 5.0f);
            this.guideHorizontalPath.moveTo((-this.imageWidth) / 5.0f, this.imageHeight / 2.0f);
            this.guideHorizontalPath.lineTo((this.imageWidth * 6.0f) / 5.0f, this.imageHeight / 2.0f);
        }

        /**
         * The available area is the full screen width and the screen height minus the bottom menu
         * height, so menuHeight must be set before the canvas view is built.
         */
        public void updateSizes() {
            this.availableWidth = (float) screenWidth;
            this.availableHeight = ((float) screenHeight) - menuHeight;
            initGuides();
        }

        @Override
        public void onDraw(Canvas canvas) {
            drawContent(canvas);
        }

        /**
         * Shared by onDraw and createExportBitmap, so the export shows the same photo layers as
         * the screen; the stickers are drawn separately in each case.
         */
        public final void drawContent(Canvas canvas) {
            if (activeMode != -1) {
                this.clipRect.set(0.0f, 0.0f, (float) screenWidth, (float) screenHeight);
                if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                    // saveLayer isolates the overlay and the masked photo, so SRC_IN combines the
                    // photo only with the overlay and not with anything drawn under the layer;
                    // restoreToCount then composites the finished cut-out.
                    int saveLayer = canvas.saveLayer(this.clipRect, null, Canvas.ALL_SAVE_FLAG);
                    canvas.drawBitmap(overlayBitmap, canvasMatrix, layerPaint);

                    if (!(resultBitmap == null || resultBitmap.isRecycled())) {
                        // secondaryBitmap replaces resultBitmap when it exists, is not recycled,
                        // and blendMode is 0 or 2; every other case draws resultBitmap.
                        Bitmap bitmap = (secondaryBitmap == null || secondaryBitmap.isRecycled()) ? resultBitmap : blendMode == 0 ? secondaryBitmap : blendMode == 2 ? secondaryBitmap : resultBitmap;
                        canvas.drawBitmap(bitmap, imageMatrix, maskPaint);
                    }
                    canvas.restoreToCount(saveLayer);

                }
                // Drawn after the masked layer, so it sits above the cut-out photo.
                if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
                    canvas.drawBitmap(bottomBitmap, textMatrix, bitmapPaint);
                }
            } else if (resultBitmap != null && !resultBitmap.isRecycled()) {
                canvas.drawBitmap((secondaryBitmap == null || secondaryBitmap.isRecycled()) ? resultBitmap : blendMode == 0 ? secondaryBitmap : blendMode == 2 ? secondaryBitmap : resultBitmap, imageMatrix, bitmapPaint);

            }
            // Guides appear only while a rotation is snapped, and are mapped through the current
            // imageMatrix on each draw.
            if (snapping) {
                this.guideVerticalPath.transform(imageMatrix, this.guideVerticalTransformed);
                this.guideHorizontalPath.transform(imageMatrix, this.guideHorizontalTransformed);
                canvas.drawPath(this.guideVerticalTransformed, this.guidePaint);
                canvas.drawPath(this.guideHorizontalTransformed, this.guidePaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            // The detectors see each event before the mode check, so in plain mode they still
            // receive the down.
            this.scaleDetector.onTouchEvent(motionEvent);
            this.rotateGestureDetector.onTouchEvent(motionEvent);
            int action = motionEvent.getAction();
            // The sticker container passes on only a down that misses every sticker: it ends the
            // selection, as the delete icon does.
            if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && selectedTextView != null) {
                selectedTextView.setDecorateViewSelected(false);
                textEditListener.onTextDeselected(selectedTextView);
            }
            // Returning false on the down in plain mode means this view gets no further events of
            // that gesture, so nothing moves; every case below runs only in the other modes.
            if (activeMode == -1) {
                return false;
            }
            int maskedAction = action & MotionEvent.ACTION_MASK;
            if (maskedAction == MotionEvent.ACTION_DOWN) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                this.lastX = x;
                this.lastY = y;
                this.activePointerId = motionEvent.getPointerId(0);
                // A down outside the overlay's screen box marks the gesture, so its moves are not
                // used for dragging.
                if (x < this.textRect.left || x > this.textRect.right || y < this.textRect.top || y > this.textRect.bottom) {
                    this.touchOutside = true;
                } else {
                    this.touchOutside = false;
                }
            } else if (maskedAction != MotionEvent.ACTION_UP) {
                if (maskedAction != MotionEvent.ACTION_MOVE) {
                    if (maskedAction != MotionEvent.ACTION_CANCEL) {
                        // A lifted finger resets rotation tracking, so the next two-finger turn
                        // starts from 0. If the lifted pointer was the tracked one, tracking moves
                        // to the other of the first two. Example: with pointers at index 0 and 1,
                        // lifting index 0 switches to index 1 and its current position, so the
                        // next move does not jump.
                        if (maskedAction == MotionEvent.ACTION_POINTER_UP) {
                            this.rotationAngle = 0.0f;
                            this.snapping = false;
                            int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                            if (motionEvent.getPointerId(pointerIndex) == this.activePointerId) {
                                int newIndex = pointerIndex == 0 ? 1 : 0;
                                this.lastX = motionEvent.getX(newIndex);
                                this.lastY = motionEvent.getY(newIndex);
                                this.activePointerId = motionEvent.getPointerId(newIndex);
                            }
                        }
                    } else {
                        this.activePointerId = -1;
                        this.snapping = false;
                    }
                } else if (this.touchOutside) {
                    return false;
                } else {
                    // Drag: imageMatrix moves by the distance the tracked pointer travelled since
                    // the last event.
                    int pointerIndex = motionEvent.findPointerIndex(this.activePointerId);
                    float x = motionEvent.getX(pointerIndex);
                    float y = motionEvent.getY(pointerIndex);
                    imageMatrix.postTranslate(x - this.lastX, y - this.lastY);
                    updateBounds();
                    this.lastX = x;
                    this.lastY = y;
                    invalidate();
                }
            } else {
                this.activePointerId = -1;
                this.snapping = false;
            }
            // Every handled event ends by pushing the image matrix to the stickers and asking for
            // a redraw, even when nothing moved.
            applyMatrixToStickers(getTransformMatrix());
            postInvalidate();
            return true;
        }

        /**
         * transformedBounds becomes the image's rectangle on screen and imageRect its raw pixel
         * size; the stickers then receive the current image matrix.
         */
        public final void updateBounds() {
            this.transformedBounds.set(0.0f, 0.0f, (float) resultBitmap.getWidth(), (float) resultBitmap.getHeight());
            imageMatrix.mapRect(this.transformedBounds);
            this.imageRect.set(0.0f, 0.0f, (float) resultBitmap.getWidth(), (float) resultBitmap.getHeight());
            applyMatrixToStickers(getTransformMatrix());
        }

        /**
         * Pinch zoom about the overlay's center. Each event's factor is clamped to 0.1 to 5, so a
         * 1.1 factor enlarges by 10 percent while a freak factor of 8 is held to 5. Both branches
         * run the same steps.
         */
        public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                if (scaleGestureDetector.isInProgress()) {
                    float[] center = getCenterPoint();
                    float newScale = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
                    imageMatrix.postScale(newScale, newScale, center[0], center[1]);
                    updateBounds();
                    invalidate();
                    return true;
                }
                float[] center = getCenterPoint();
                float newScale = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
                imageMatrix.postScale(newScale, newScale, center[0], center[1]);
                updateBounds();
                invalidate();
                return true;
            }
        }
    }

    /**
     * The sticker that every menu, seek bar, color swatch and picker edits; null when nothing is
     * selected.
     */
    public TextFragmentView selectedTextView;
    /**
     * Reset to false by the selection callback just before the selected text is loaded into
     * tempTextInput.
     */
    public boolean skipTextWatch;
    /**
     * Receives the selected sticker's text and is watched by TextChangeWatcher; its window token
     * is also used to close the keyboard.
     */
    public EditText tempTextInput;
    public TextEditListener textEditListener;

    public LinearLayout textLibToolbar;

    public RelativeLayout rootTextLib;

    public LinearLayout canvasTextLayout;


    /**
     * Type codes: 0 opens the text library, 1 font, 2 color, 4 stroke, 5 opacity, 6 shadow, 7
     * line, 8 spacing; 3 and any other value do nothing. Each row case first hides every row and
     * clears every highlight, so one row and one highlight remain. Only the font case also shows
     * its recycler.
     */
    public void selectMenu(int type) {
        if (type == 0) {
            openTextLibrary();
        } else if (type == 1) {
            hideAllMenuRows();
            deselectAllMenus();
            fontRow.setVisibility(View.VISIBLE);
            fontMenu.setSelected(true);
            fontsRecycler.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            hideAllMenuRows();
            deselectAllMenus();
            colorRow.setVisibility(View.VISIBLE);
            colorMenu.setSelected(true);
        } else if (type == 4) {
            hideAllMenuRows();
            deselectAllMenus();
            strokeRow.setVisibility(View.VISIBLE);
            strokeMenu.setSelected(true);

        } else if (type == 5) {
            hideAllMenuRows();
            deselectAllMenus();
            opacityRow.setVisibility(View.VISIBLE);
            opacityMenu.setSelected(true);
        } else if (type == 6) {
            hideAllMenuRows();
            deselectAllMenus();
            shadowRow.setVisibility(View.VISIBLE);
            shadowMenu.setSelected(true);
        } else if (type == 7) {
            hideAllMenuRows();
            deselectAllMenus();
            lineRow.setVisibility(View.VISIBLE);
            lineMenu.setSelected(true);
        } else if (type == 8) {
            hideAllMenuRows();
            deselectAllMenus();
            spacingRow.setVisibility(View.VISIBLE);
            spacingMenu.setSelected(true);
        }

    }


    /**
     * alignMenu is left out of this set; its icon and label are set by updateAlignIcon instead.
     */
    public final void deselectAllMenus() {

        keyboardMenu.setSelected(false);
        fontMenu.setSelected(false);
        opacityMenu.setSelected(false);
        colorMenu.setSelected(false);
        strokeMenu.setSelected(false);
        shadowMenu.setSelected(false);
        lineMenu.setSelected(false);
        spacingMenu.setSelected(false);
    }

    /**
     * Rows use INVISIBLE rather than GONE, so they keep their layout space and the menu area does
     * not change size when rows switch.
     */
    public final void hideAllMenuRows() {

        fontRow.setVisibility(View.INVISIBLE);
        opacityRow.setVisibility(View.INVISIBLE);
        colorRow.setVisibility(View.INVISIBLE);
        strokeRow.setVisibility(View.INVISIBLE);
        shadowRow.setVisibility(View.INVISIBLE);
        lineRow.setVisibility(View.INVISIBLE);
        spacingRow.setVisibility(View.INVISIBLE);
    }

    public MenuConstrainLayout keyboardMenu;

    public MenuConstrainLayout fontMenu;

    public MenuConstrainLayout opacityMenu;

    public MenuConstrainLayout colorMenu;

    public MenuConstrainLayout strokeMenu;

    public MenuConstrainLayout alignMenu;

    public MenuConstrainLayout shadowMenu;
    public MenuConstrainLayout lineMenu;

    @BindView(R.id.llMenuBottom)
    public HorizontalScrollView llMenuBottom;

    public View fontRow;
    public View strokeRow;


    /**
     * Distinct codes that showColorPicker compares to choose which property the picked color sets.
     */
    public int strokeColorMode = 1;
    public int textColorMode = 2;
    public int shadowColorMode = 3;


    public TextStickerManager textLibLauncher;

    public ImageButton pickerColorButton;
    public ImageButton pickerShadowColorButton;
    public GridView backgroundColorGrid;
    @BindView(R.id.textSupportContainer)
    public RelativeLayout textSupportContainer;

    public int sourceType;
    public String fromSource;


    /**
     * 140 dp in pixels, set in onCreateView before the canvas view is built; updateSizes subtracts
     * it from the screen height.
     */
    public float menuHeight;

    /**
     * Maps a value in [min, max] to 0..100 for a seek bar. Example: toPercent(3, 0, 20) = 15; line
     * spacing 0 in -30..100 gives 30 * 100 / 130, about 23.
     */
    public float toPercent(float value, float min, float max) {
        return ((value - min) * 100.0f) / (max - min);
    }

    /**
     * The mode chooses which property the picked color sets. strokeColorMode sets the stroke color,
     * textColorMode sets the text color, and shadowColorMode sets the shadow color. Choosing in the
     * stroke mode also clears the stroke swatch selection.
     */
    public final void showColorPicker(final int mode) {

        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this.activity);
        builder.setTitle("Color Picker");
        // -1 as a color int is 0xFFFFFFFF, opaque white.
        builder.initialColor(-1);
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.density(12);
        // Live picks are ignored; only the OK button applies a color.
        builder.setOnColorSelectedListener(selectedColor -> {
        });

        // With no sticker selected, OK closes the dialog and changes nothing.
        ColorPickerClickListener clickListener = (dialogInterface, color, allColors) -> {
            if (selectedTextView != null) {
                if (mode == strokeColorMode) {
                    selectedTextView.getTextData().strokeColor = color;
                    selectedTextView.invalidate();
                    strokeColorAdapter.selectPosition(-1);
                } else if (mode == textColorMode) {
                    selectedTextView.getTextData().setTextColor(color);
                    selectedTextView.invalidate();
                } else if (mode == shadowColorMode) {
                    selectedTextView.getTextData().shadowColor = color;
                    selectedTextView.invalidate();
                }
            }
        };
        builder.setPositiveButton("OK", clickListener);
        builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
        });
        builder.build().show();
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                  Bundle bundle) {
        final View view = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        bindViews(view);
        // Must be set before the canvas view is built, because its constructor calls updateSizes,
        // which reads this value.
        menuHeight = getResources().getDisplayMetrics().density * 140.0f;
        // Without resultBitmap no canvas view, no sticker container and no screen size are set up;
        // the menus below are still wired.
        if (resultBitmap != null) {
            WindowManager windowManager = getActivity().getWindowManager();
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
            // Height of a smart banner on this device; it shrinks the image's fit height and
            // shifts its center.
            adHeight = AdSize.SMART_BANNER.getHeightInPixels(getActivity());
            // Built only after screenWidth, screenHeight and adHeight are stored, since its
            // constructor reads all three.
            textCanvasView = new TextCanvasView(getActivity());
            mainEditorView = view.findViewById(R.id.mainEditorView);
            mainEditorView.addView(textCanvasView);
            // The sticker container is brought above the canvas, so stickers draw over the photo
            // and get touches first.
            textViewContainer = view.findViewById(R.id.text_view_container);
            textViewContainer.bringToFront();
            textViewContainer.invalidate();
            // The hierarchy listener sees every sticker added or removed, including each re-add
            // done by Move Up and Move Down.
            textViewContainer.setOnHierarchyChangeListener(new TextHierarchyListener(this));
            // The canvas constructor has already read topOffset by this point.
            topOffset = 0;
        }

        // Holds the text library fragment opened by openTextLibrary and the sticker addition;
        // brought to the front so it covers the canvas.
        pipContainer = view.findViewById(R.id.pip_text_view_fragment_container);
        pipContainer.bringToFront();
        view.findViewById(R.id.pip_text_view_fragment_container).invalidate();
        textOpacitySeekBar = view.findViewById(R.id.seekbar_text_color_opacity);
        amountSeekBar = view.findViewById(R.id.seekBarAmount);
        textMenu = view.findViewById(R.id.textMenu);
        textSupportContainer = view.findViewById(R.id.textSupportContainer);
        textSupportContainer.bringToFront();
        textMenu.bringToFront();
        textLibToolbar = view.findViewById(R.id.text_lib_toolbar);
        fontsRecycler = view.findViewById(R.id.rcvFonts);
        colorsRecycler = view.findViewById(R.id.rcvColors);
        strokeColorsRecycler = view.findViewById(R.id.rcvStrokeColor);

        shadowColorsRecycler = view.findViewById(R.id.rcvShadowColor);
        lineSeekBar = view.findViewById(R.id.sbLine);
        spacingSeekBar = view.findViewById(R.id.sbSpacing);
        shadowBlurSeekBar = view.findViewById(R.id.sbBlurShadow);
        pickerShadowColorButton = view.findViewById(R.id.btnPickerShadowColor);
        tempTextInput = view.findViewById(R.id.tempTextinput);
        // Edits in this field reach the selected sticker through TextChangeWatcher.
        tempTextInput.addTextChangedListener(new TextChangeWatcher(this));
        pickerShadowColorButton.setOnClickListener(v -> showColorPicker(shadowColorMode));

        fontRow = view.findViewById(R.id.llReFont);
        opacityRow = view.findViewById(R.id.llReOpacity);
        colorRow = view.findViewById(R.id.llReColor);
        strokeRow = view.findViewById(R.id.llReStroke);
        shadowRow = view.findViewById(R.id.llReShadow);
        lineRow = view.findViewById(R.id.llReLine);
        spacingRow = view.findViewById(R.id.llReSpacing);

        keyboardMenu = view.findViewById(R.id.llKeyboard);
        keyboardMenu.setColorText(Color.WHITE);
        keyboardMenu.setColorTextSelect(getResources().getColor(R.color.editor_selected_item));
        keyboardMenu.setResDrawableImv(R.drawable.ic_text_keyboard);
        keyboardMenu.setResDrawableSelect(R.drawable.ic_text_keyboard_active);


        fontMenu = view.findViewById(R.id.llFont);
        fontMenu.setColorText(Color.WHITE);
        fontMenu.setColorTextSelect(getResources().getColor(R.color.editor_selected_item));
        fontMenu.setResDrawableImv(R.drawable.ic_text_font);
        fontMenu.setResDrawableSelect(R.drawable.ic_text_font_active);

        opacityMenu = view.findViewById(R.id.llOpacity);
        opacityMenu.setColorText(Color.WHITE);
        opacityMenu.setColorTextSelect(getResources().getColor(R.color.editor_selected_item));
        opacityMenu.setResDrawableImv(R.drawable.ic_opacity);
        opacityMenu.setResDrawableSelect(R.drawable.ic_opacity_active);


        colorMenu = view.findViewById(R.id.llColor);
        colorMenu.setColorText(Color.WHITE);
        colorMenu.setColorTextSelect(getResources().getColor(R.color.editor_selected_item));
        colorMenu.setResDrawableImv(R.drawable.ic_fit_color);
        colorMenu.setResDrawableSelect(R.drawable.ic_fit_color_active);

        strokeMenu = view.findViewById(R.id.llStroke);
        strokeMenu.setColorText(Color.WHITE);
        strokeMenu.setColorTextSelect(getResources().getColor(R.color.editor_selected_item));
        strokeMenu.setResDrawableImv(R.drawable.ic_stroke);
        strokeMenu.setResDrawableSelect(R.drawable.ic_stroke_active);

        alignMenu = view.findViewById(R.id.llCenter);


        shadowMenu = view.findViewById(R.id.llShadow);
        shadowMenu.setColorText(Color.WHITE);
        shadowMenu.setColorTextSelect(getResources().getColor(R.color.editor_selected_item));
        shadowMenu.setResDrawableImv(R.drawable.ic_shadow);
        shadowMenu.setResDrawableSelect(R.drawable.ic_shadow_active);

        lineMenu = view.findViewById(R.id.llLine);
        lineMenu.setColorText(Color.WHITE);
        lineMenu.setColorTextSelect(getResources().getColor(R.color.editor_selected_item));
        lineMenu.setResDrawableImv(R.drawable.ic_line);
        lineMenu.setResDrawableSelect(R.drawable.ic_line_text_active);

        spacingMenu = view.findViewById(R.id.llSpacing);
        spacingMenu.setColorText(Color.WHITE);
        spacingMenu.setColorTextSelect(getResources().getColor(R.color.editor_selected_item));
        spacingMenu.setResDrawableImv(R.drawable.ic_spacing);
        spacingMenu.setResDrawableSelect(R.drawable.ic_spacing_active);


        pickerColorButton = view.findViewById(R.id.btnPickerColor);
        pickerStrokeColorButton = view.findViewById(R.id.btnPickerStrokeColor);

        pickerColorButton.setOnClickListener(v -> showColorPicker(textColorMode));
        pickerStrokeColorButton.setOnClickListener(v -> showColorPicker(strokeColorMode));

        backgroundColorGrid = view.findViewById(R.id.gridViewBackgroundColor);
        rootTextLib = view.findViewById(R.id.rootTextlib);
        canvasTextLayout = view.findViewById(R.id.layoutCanvasText);

        keyboardMenu.setOnClickListener(v -> selectMenu(0));
        fontMenu.setOnClickListener(v -> selectMenu(1));
        opacityMenu.setOnClickListener(v -> selectMenu(5));
        colorMenu.setOnClickListener(v -> selectMenu(2));
        // strokeColor -1 is what the "none" stroke swatch stores. Opening the stroke row on such a
        // sticker turns on a black stroke and sets the amount bar to toPercent(3, 0, 20) = 15.
        strokeMenu.setOnClickListener(v->{
            selectMenu(4);
            if (selectedTextView != null) {

                if (selectedTextView.getTextData().strokeColor == -1) {
                    selectedTextView.getTextData().strokeColor = Color.BLACK;
                    amountSeekBar.setProgress((int) toPercent(3.0f, 0.0f, 20.0f));
                    selectedTextView.invalidate();
                }
            }
        });


        // Each click cycles LEFT to CENTER to RIGHT and back to LEFT, then refreshes the align
        // icon and label.
        alignMenu.setOnClickListener(v->{

            Paint.Align currentAlign = selectedTextView.getTextData().paint.getTextAlign();
            if (currentAlign == Paint.Align.LEFT) {
                selectedTextView.getTextData().paint.setTextAlign(Paint.Align.CENTER);
            } else if (currentAlign == Paint.Align.CENTER) {
                selectedTextView.getTextData().paint.setTextAlign(Paint.Align.RIGHT);
            } else {
                selectedTextView.getTextData().paint.setTextAlign(Paint.Align.LEFT);
            }

            selectedTextView.invalidate();
            updateAlignIcon();
        });

        // A sticker with shadowSize 0 gets a black shadow color and the blur bar set to 5 when the
        // shadow row opens.
        shadowMenu.setOnClickListener(v->{
            selectMenu(6);
            if (selectedTextView != null) {

                if (selectedTextView.getTextData().shadowSize == 0) {
                    selectedTextView.getTextData().shadowColor = Color.BLACK;
                    shadowBlurSeekBar.setProgress(5);
                    selectedTextView.invalidate();
                }
            }
        });


        lineMenu.setOnClickListener(v->{
            selectMenu(7);
        });
        spacingMenu.setOnClickListener(v->{
            selectMenu(8);
        });

        // Each seek bar gets a listener object built with this fragment.
        this.lineSeekBar.setOnSeekBarChangeListener(new TextRotationListener(this));
        this.shadowBlurSeekBar.setOnSeekBarChangeListener(new TextOpacityListener(this));
        this.spacingSeekBar.setOnSeekBarChangeListener(new TextLetterSpacingListener(this));
        this.textOpacitySeekBar.setOnSeekBarChangeListener(new TextProgressListener(this));
        this.amountSeekBar.setOnSeekBarChangeListener(new TextShadowRadiusListener(this));

        try {
            // Font files come from the assets folder font_text. On failure fontNames keeps its
            // prior value, null on first load, and a toast is shown.
            fontNames = activity.getAssets().list("font_text");
        } catch (IOException exception) {
            exception.printStackTrace();
            Toast.makeText(getContext(), "don't load fonts", Toast.LENGTH_LONG).show();
        }
        // Font items are 30 dp, converted to pixels; at 3 px per dp that is 90 px.
        fontAdapter = new FontAdapter(fontNames, getActivity(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, getContext().getResources().getDisplayMetrics()));
        fontsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        fontsRecycler.addItemDecoration(new SpacingItemDecoration(20, true));
        fontsRecycler.setAdapter(this.fontAdapter);
        this.fontAdapter.fontSelectionListener = new TextFontSelectListener(this);


        // The color lists are rebuilt on every onCreateView from the list_colors string array.
        colorItems = new ArrayList<>();
        strokeColorItems = new ArrayList<>();
        String[] colors = this.getResources().getStringArray(R.array.list_colors);


        // The first entry starts selected. The stroke list swaps the first color for "none", so
        // for a 10-color array the text row shows all 10 colors and the stroke row shows "none"
        // plus colors 1 to 9.
        for (int index = 0; index < colors.length; index++) {
            if (index == 0) {
                colorItems.add(new ColorItem(colors[index], true));
                strokeColorItems.add(new ColorItem("none", true));
            } else {
                colorItems.add(new ColorItem(colors[index], false));
                strokeColorItems.add(new ColorItem(colors[index], false));
            }
        }


        ColorAdapter colorAdapter = new ColorAdapter(colorItems);
        // The swatch's color string is parsed with Color.parseColor and set as the selected
        // sticker's text color.
        colorAdapter.clickListener = position -> {
            if (selectedTextView.getTextData() != null) {
                String colorString = colorItems.get(position).color;
                selectedTextView.getTextData().setTextColor(Color.parseColor(colorString));
                selectedTextView.invalidate();
                colorAdapter.selectPosition(position);
            }

        };


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        colorsRecycler.setLayoutManager(linearLayoutManager);
        colorsRecycler.setAdapter(colorAdapter);

        strokeColorAdapter = new ColorAdapter(strokeColorItems);
        // "none" stores -1, which the stroke menu later reads as no stroke; any other swatch
        // stores the parsed color.
        strokeColorAdapter.clickListener = position -> {
            if (selectedTextView.getTextData() != null) {
                String colorString = strokeColorItems.get(position).color;

                if (colorString.equals("none")) {
                    selectedTextView.getTextData().strokeColor = -1;
                } else {
                    selectedTextView.getTextData().strokeColor = Color.parseColor(colorString);
                }
                selectedTextView.invalidate();
                strokeColorAdapter.selectPosition(position);
            }

        };


        LinearLayoutManager linearStrokeManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        strokeColorsRecycler.setLayoutManager(linearStrokeManager);
        strokeColorsRecycler.setAdapter(strokeColorAdapter);

        // Shadow swatches reuse the stroke list, so their first entry is "none" as well; choosing
        // it sets the shadow color to 0, fully transparent.
        shadowColorAdapter = new ColorAdapter(strokeColorItems);
        shadowColorAdapter.clickListener = position -> {
            if (selectedTextView.getTextData() != null) {
                String colorString = strokeColorItems.get(position).color;

                if (colorString.equals("none")) {
                    selectedTextView.getTextData().shadowColor = 0;
                } else {
                    selectedTextView.getTextData().shadowColor = Color.parseColor(colorString);
                }
                selectedTextView.invalidate();
                shadowColorAdapter.selectPosition(position);
            }
        };

        LinearLayoutManager linearShadowManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        shadowColorsRecycler.setLayoutManager(linearShadowManager);
        shadowColorsRecycler.setAdapter(shadowColorAdapter);

        // Order matters: the font row is shown first, initListeners creates the sticker manager
        // and selection listener, and only then can showTextLib add the first sticker.
        selectMenu(1);
        initListeners();
        showTextLib();

        return view;
    }

    public ImageButton pickerStrokeColorButton;
    public SeekBar lineSeekBar;
    public SeekBar spacingSeekBar;
    public SeekBar amountSeekBar;
    public ArrayList<ColorItem> colorItems;
    public ArrayList<ColorItem> strokeColorItems;

    @BindView(R.id.mainEditorView)
    public RelativeLayout mainEditorView;

    /**
     * Filled from the display size in onCreateView; 0 until then, which the canvas's dash sizing
     * has a fallback for.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    public float adHeight;
    public TextCanvasView textCanvasView;
    /**
     * The photo moved by gestures and drawn in every mode; it also sets the size of the rotation
     * pivot and guides.
     */
    public Bitmap resultBitmap;
    /**
     * Drives layout when present, and in masked mode is drawn above the cut-out photo through
     * textMatrix.
     */
    public Bitmap bottomBitmap;
    /**
     * The cut-out shape in masked mode: the photo shows only where this bitmap has alpha.
     */
    public Bitmap overlayBitmap;
    /**
     * Drawn in place of resultBitmap when present and blendMode is 0 or 2.
     */
    public Bitmap secondaryBitmap;
    public int topOffset;
    public int blendMode = 2;
    public ColorAdapter strokeColorAdapter;
    public ColorAdapter shadowColorAdapter;
    public RecyclerView colorsRecycler;
    public RecyclerView strokeColorsRecycler;
    public RecyclerView shadowColorsRecycler;
    public RecyclerView fontsRecycler;
    public FontAdapter fontAdapter;
    public View lineRow;
    public View shadowRow;
    public MenuConstrainLayout spacingMenu;
    @BindView(R.id.textMenu)
    public LinearLayout textMenu;
    public View spacingRow;

    public String[] fontNames;

    /**
     * Reused matrices: viewMatrix is returned by getTransformMatrix and overwritten on each call,
     * and tempMatrix is reset to identity before use.
     */
    public Matrix viewMatrix = new Matrix();
    public Matrix tempMatrix = new Matrix();


    /**
     * The argument is only checked for null; the matrix concatenated onto the stickers is the
     * viewMatrix field, which every caller in this file fills through getTransformMatrix first.
     */
    public void applyMatrixToStickers(Matrix matrix) {
        if (matrix != null) {
            if (textViewContainer != null && textViewContainer.getChildCount() > 0) {
                int length = textViewContainer.getChildCount();
                for (int i = 0; i < length; i++) {


                    // Every child is treated as a TextHolder, and only children whose data has an
                    // inverse matrix take the update.
                    TextHolder textHolderView = (TextHolder) textViewContainer.getChildAt(i);
                    TransformHolder data = textHolderView.getData();
                    if (data.getInverseMatrix() != null) {
                        // Wraps the sticker's matrix and post-concatenates viewMatrix, the copy of
                        // imageMatrix, onto it; the view then redraws from its UI thread.
                        new MatrixParcel(data.getMatrix()).postConcat(viewMatrix);
                        textHolderView.postInvalidate();
                    }
                }
            }
        }
    }


    /**
     * Sticker frame icons, decoded on the first duplicate and reused for later ones.
     */
    public Bitmap deleteIcon;
    public Bitmap zoomIcon;
    public Bitmap keyboardIcon;
    public Bitmap switchIcon;
    public Bitmap circleIcon;

    public View pipContainer;
    public TextStickerFrameLayout textViewContainer;

    @Override
    public void initListeners() {
        this.textLibLauncher = new TextStickerManager();
        this.textEditListener = new DefaultTextEditListener() {
            @Override
            public void onTextDeselected(TextFragmentView textFragmentView) {
                // Clearing the selection shows the mask again when the support header is open, and
                // hides the bottom menu and support container.
                selectedTextView = null;
                if (layoutHeaderSupport.getVisibility() == View.VISIBLE) {
                    mask.setVisibility(View.VISIBLE);
                    mask.bringToFront();
                }
                llMenuBottom.setVisibility(View.INVISIBLE);
                textSupportContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextSelected(TextFragmentView textFragmentView) {
                selectedTextView = textFragmentView;
                // Only the newly selected sticker keeps its border; all others lose it and redraw.
                for (int i = 0; i < textViewContainer.getChildCount(); i++) {
                    View childAt = textViewContainer.getChildAt(i);
                    if ((childAt instanceof TextFragmentView) && childAt != selectedTextView) {
                        ((TextFragmentView) childAt).showBorder = false;
                        childAt.invalidate();
                    }
                }
                // The selected sticker's text is loaded into the input field with the cursor at
                // its end, so typing continues after the existing text.
                skipTextWatch = false;
                tempTextInput.setText(selectedTextView.getTextData().text);
                tempTextInput.setSelection(selectedTextView.getTextData().text.length());
                mask.setVisibility(View.GONE);
                layoutHeaderSupport.bringToFront();
                textMenu.setVisibility(View.VISIBLE);
                llMenuBottom.setVisibility(View.VISIBLE);
                textSupportContainer.setVisibility(View.VISIBLE);
                if (selectedTextView != null) {
                    textOpacitySeekBar.setProgress(selectedTextView.getTextData().opacity);
                    // Seek bars are loaded through toPercent with these ranges: stroke width 0 to
                    // 20, shadow blur 0 to 50, line spacing -30 to 100, letter spacing 0 to 1;
                    // opacity is used as the progress directly.
                    amountSeekBar.setProgress((int) toPercent(selectedTextView.getTextData().strokeWidth, 0.0f, 20.0f));
                    shadowBlurSeekBar.setProgress((int) toPercent(selectedTextView.getTextData().shadowBlur, 0.0f, 50.0f));
                    lineSeekBar.setProgress((int) toPercent(selectedTextView.getTextData().lineSpacing, -30.0f, 100.0f));
                    spacingSeekBar.setProgress((int) toPercent(selectedTextView.getTextData().paint.getLetterSpacing(), 0.0f, 1.0f));
                }
                updateAlignIcon();
            }
        };
        this.textLibLauncher.editListener = this.textEditListener;
        // Adding a sticker hides the text menu, mask, support container and header, and brings the
        // pip container forward for the sticker manager's view.
        btnNewText.setOnClickListener(view -> {
            if (textLibLauncher != null) {
                textLibLauncher.addText(getActivity(), textViewContainer, R.id.pip_text_view_fragment_container, mask);
                textMenu.setVisibility(View.INVISIBLE);
                mask.setVisibility(View.INVISIBLE);
                textSupportContainer.setVisibility(View.INVISIBLE);
                layoutHeaderSupport.setVisibility(View.INVISIBLE);
                pipContainer.bringToFront();
            }
        });
    }

    @BindView(R.id.layoutHeaderSupport)
    public LinearLayout layoutHeaderSupport;

    @BindView(R.id.mask)
    public View mask;

    /**
     * Opens the text editor for the selected sticker only; with no selection it does nothing. The
     * editor gets a serialized copy of the sticker's data, and its callbacks remove it, restore
     * the menus and close the keyboard.
     */
    public final void openTextLibrary() {
        if (this.selectedTextView != null) {
            final TextLibraryFragment textLibraryFragment = new TextLibraryFragment();
            textLibraryFragment.callback = new TextLibraryFragment.Callback() {
                @Override
                public void onCancel() {
                    FragmentTransaction transaction = TextFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(textLibraryFragment);
                    transaction.commit();
                    TextFragment.this.selectedTextView.invalidate();
                    textMenu.setVisibility(View.VISIBLE);
                    textSupportContainer.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }

                @Override
                public void onDone(TextData textData) {
                    FragmentTransaction transaction = TextFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(textLibraryFragment);
                    transaction.commit();
                    // Only the edited text is copied back; other fields changed in the editor are
                    // not applied to the sticker.
                    TextFragment.this.selectedTextView.getTextData().text = textData.text;
                    TextFragment.this.selectedTextView.invalidate();
                    textMenu.setVisibility(View.VISIBLE);
                    textSupportContainer.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }
            };
            Bundle bundle = new Bundle();
            bundle.putSerializable("text_data", this.selectedTextView.getTextData());
            textLibraryFragment.setArguments(bundle);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The tag lets onBackPressed find the open editor.
            transaction.add(R.id.pip_text_view_fragment_container, textLibraryFragment, "myTextLibFragmentTag");
            transaction.commit();
            // After 200 ms the menus and header are hidden and the pip container is raised above
            // them, once the editor has been added.
            new Handler().postDelayed(() -> {
                textMenu.setVisibility(View.INVISIBLE);
                textSupportContainer.setVisibility(View.INVISIBLE);
                layoutHeaderSupport.setVisibility(View.INVISIBLE);
                pipContainer.bringToFront();
            }, 200L);

        }
    }

    @OnClick({R.id.buttonCancel, R.id.buttonDone, R.id.btnEraser, R.id.btnExtends, R.id.btnDuplicate, R.id.btnMoveUp, R.id.btnMoveDown})
    public void onViewClicked(View view) {
        // Handles the bound buttons: duplicate, export check, layer order, header toggle, cancel
        // and done.
        int id = view.getId();
        switch (id) {
            case R.id.btnDuplicate:
                if (this.selectedTextView != null) {
                    TextData copyData = new TextData();
                    copyData.copyFrom(this.selectedTextView.getTextData());
                    this.selectedTextView.showBorder = false;
                    this.selectedTextView.invalidate();
                    // The copy is shifted 40 dp to the right, 120 px at 3 px per dp, so it does
                    // not sit exactly over the original.
                    copyData.matrix.postTranslate(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, getResources().getDisplayMetrics()), 0.0f);
                    if (this.deleteIcon == null) {
                        this.deleteIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_delete);
                    }
                    if (this.zoomIcon == null) {
                        this.zoomIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_zoom);
                    }
                    if (this.keyboardIcon == null) {
                        this.keyboardIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_keybroad_frame);
                    }
                    if (this.switchIcon == null) {
                        this.switchIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_switch);
                    }
                    if (this.circleIcon == null) {
                        this.circleIcon = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_text_circle);
                    }
                    TextFragmentView copy = new TextFragmentView(getActivity(), copyData, this.deleteIcon, this.zoomIcon, this.keyboardIcon, this.switchIcon, this.circleIcon);
                    copy.setTextAndStickerViewSelectedListener(new TextEditorCallback(this));
                    copy.setPreview(false);
                    copy.setupView();
                    this.selectedTextView = copy;
                    copy.showBorder = true;
                    copy.invalidate();
                    // The copy becomes the selection and is added last, so it draws above every
                    // other sticker.
                    this.textViewContainer.addView(copy);
                }
                return;
            case R.id.btnEraser:
                // Builds an export bitmap only to test for failure: a null result shows an error,
                // and a missing canvas view shows a draw hint.
                if (textCanvasView != null) {
                    if (textCanvasView.createExportBitmap() == null) {
                        Toast.makeText(getActivity(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.toast_draw), Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.btnMoveDown:
                if (this.textLibLauncher != null) {
                    if (this.selectedTextView != null) {
                        this.selectedTextView.showBorder = true;
                        this.selectedTextView.invalidate();
                        int indexOfView = 0;
                        ArrayList arrayList = new ArrayList();
                        // Moving down swaps the selected sticker with the one below it and re-adds
                        // all children in the new order. Example: [A, B, C] with B selected
                        // becomes [B, A, C]; a sticker already at index 0 only shows "Lowest".
                        for (int i = 0; i < this.textViewContainer.getChildCount(); i++) {
                            View childAt = this.textViewContainer.getChildAt(i);
                            arrayList.add(childAt);
                            if (childAt == this.selectedTextView) {
                                indexOfView = i;
                            }
                        }
                        if (indexOfView != 0) {
                            arrayList.remove(indexOfView);
                            arrayList.add(indexOfView - 1, this.selectedTextView);
                            this.textViewContainer.removeAllViews();
                            for (int i = 0; i < arrayList.size(); i++) {
                                this.textViewContainer.addView((View) arrayList.get(i));
                            }
                        } else {
                            Toast.makeText(getContext(), "Lowest", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return;
            case R.id.btnMoveUp:
                if (this.textLibLauncher != null) {
                    if (this.selectedTextView != null) {
                        this.selectedTextView.showBorder = true;
                        this.selectedTextView.invalidate();
                        int indexOfView = 0;
                        ArrayList arrayList = new ArrayList();
                        for (int i = 0; i < this.textViewContainer.getChildCount(); i++) {
                            View childAt = this.textViewContainer.getChildAt(i);
                            arrayList.add(childAt);
                            if (childAt == this.selectedTextView) {
                                indexOfView = i;
                            }
                        }
                        // Mirror of Move Down: [A, B, C] with B selected becomes [A, C, B], and
                        // the topmost sticker only shows "Highest".
                        if (indexOfView != this.textViewContainer.getChildCount() - 1) {
                            arrayList.remove(indexOfView);
                            arrayList.add(indexOfView + 1, this.selectedTextView);
                            this.textViewContainer.removeAllViews();
                            for (int i = 0; i < arrayList.size(); i++) {
                                this.textViewContainer.addView((View) arrayList.get(i));
                            }
                        } else {
                            Toast.makeText(getContext(), "Highest", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return;
            case R.id.btnExtends:
                // Toggles the support header. Opening it with nothing selected also shows the mask
                // in front; every other path hides the mask.
                if (layoutHeaderSupport.getVisibility() == View.VISIBLE) {
                    layoutHeaderSupport.setVisibility(View.GONE);
                } else {
                    layoutHeaderSupport.setVisibility(View.VISIBLE);
                    if (selectedTextView == null) {
                        mask.setVisibility(View.VISIBLE);
                        mask.bringToFront();
                        return;
                    }
                }
                mask.setVisibility(View.INVISIBLE);
                return;
            case R.id.buttonCancel:
                closeFragment();
                return;
            case R.id.buttonDone:
                // sourceType 14 removes this fragment and re-creates each text sticker inside the
                // fragment tagged photoFragment, reusing each sticker's TextData; without that
                // fragment only an error toast appears.
                if (sourceType == 14) {
                    if (AppUtils.isActivityAlive(getActivity())) {
                        EditActivity editActivity = (EditActivity) getActivity();
                        FrameLayout container = textViewContainer;
                        FragmentTransaction transaction = editActivity.getSupportFragmentManager().beginTransaction();
                        transaction.remove(this);
                        transaction.commit();
                        AddPhotoDetailsFragment photoFragment = (AddPhotoDetailsFragment) editActivity.getSupportFragmentManager().findFragmentByTag("photoFragment");
                        if (photoFragment == null) {
                            Toast.makeText(editActivity, "Bitmap is error", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (container != null) {
                            for (int index = 0; index < container.getChildCount(); index++) {
                                View childAt = container.getChildAt(index);
                                if (childAt instanceof TextFragmentView) {
                                    TextFragmentView textFragmentView = (TextFragmentView) childAt;
                                    // Frame icons are decoded from the photo fragment's resources
                                    // once per sticker.
                                    Bitmap deleteBitmap = BitmapFactory.decodeResource(photoFragment.activity.getResources(), R.drawable.ic_delete);
                                    Bitmap zoomBitmap = BitmapFactory.decodeResource(photoFragment.activity.getResources(), R.drawable.ic_zoom);
                                    Bitmap keyboardBitmap = BitmapFactory.decodeResource(photoFragment.activity.getResources(), R.drawable.ic_keybroad_frame);
                                    Bitmap switchBitmap = BitmapFactory.decodeResource(photoFragment.activity.getResources(), R.drawable.ic_switch);
                                    Bitmap circleBitmap = BitmapFactory.decodeResource(photoFragment.activity.getResources(), R.drawable.ic_text_circle);
                                    TextFragmentView copyView = new TextFragmentView(photoFragment.context, textFragmentView.getTextData(), deleteBitmap, zoomBitmap, keyboardBitmap, switchBitmap, circleBitmap);
                                    TextStickerManager stickerManager = photoFragment.textStickerManager;
                                    copyView.setTextAndStickerViewSelectedListener(new TextSelectedListener(stickerManager));
                                    FragmentActivity photoActivity = photoFragment.activity;
                                    // The tap listener receives this fragment's container and the
                                    // sticker's index in it, and is set only when the photo
                                    // fragment has an activity.
                                    copyView.setSingleTapListener(photoActivity != null ? new TextSingleTapListener(stickerManager, photoActivity, container, index) : null);
                                    copyView.setTextCanvasListener(photoFragment.textCanvasListener);
                                    photoFragment.textAndStickerViewContainer.addView(copyView);
                                }
                            }
                        }
                        return;
                    }
                    Toast.makeText(getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // fromSource is set in onCreate only when arguments exist. Without them it stays
                // null, and this call fails.
                if (fromSource.equals("callout")) {
                    // Callout flow: the export bitmap is handed to the fragment tagged
                    // calloutDetailsFrament, and the back stack is popped only when that fragment
                    // is found.
                    Bitmap resultBmd = Bitmap.createBitmap(this.textCanvasView.createExportBitmap());
                    CalloutDetailsFragment calloutDetailsFragment = (CalloutDetailsFragment) getActivity().getSupportFragmentManager().findFragmentByTag("calloutDetailsFrament");
                    if (calloutDetailsFragment != null) {
                        calloutDetailsFragment.setBitmap(resultBmd);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                    return;
                }
                // Default flow: the export bitmap goes to EditActivity as a new edit state and
                // this screen leaves the back stack.
                if (AppUtils.isActivityAlive(getActivity())) {
                    ((EditActivity) getActivity()).pushEditState(this.textCanvasView.createExportBitmap());
                    getActivity().getSupportFragmentManager().popBackStack();
                    return;
                }
                Toast.makeText(getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    /**
     * Inverse of toPercent. Example: fromPercent(23, -30, 100) = 23 * 130 / 100 - 30 = -0.1, so
     * the round trip of line spacing 0 through an int percent lands near, not exactly on, 0.
     */
    public float fromPercent(int percent, float min, float max) {
        return ((((float) percent) * (max - min)) / 100.0f) + min;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Sticker state is written through the sticker manager, which exists only after
        // initListeners has run.
        if (textLibLauncher != null) {
            textLibLauncher.saveState(bundle, textViewContainer, null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_text;
    }

    @Override
    public BaseView getMvpView() {
        return null;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    public void showTextLib() {
        if (this.textLibLauncher != null) {
            this.textLibLauncher.addText(this.getActivity(), this.textViewContainer, R.id.pip_text_view_fragment_container, this.mask);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        // Looks up the editor by the tag that openTextLibrary uses when it adds it.
        Fragment fragment = this.getActivity().getSupportFragmentManager().findFragmentByTag("myTextLibFragmentTag");
        if (fragment != null && fragment.isVisible()) {
            // The library's own Cancel removes it and gives the menus back.
            ((TextLibraryFragment) fragment).callback.onCancel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When arguments exist but lack "from", the source defaults to "editActivity".
            fromSource = arguments.getString("from", "editActivity");
        }
        activity = getActivity();
    }

    /**
     * Sets the align menu's icon and label from the selected sticker's alignment; the setTextAlign
     * calls store the value already read, and any alignment other than CENTER or RIGHT shows as
     * Left.
     */
    public final void updateAlignIcon() {
        if (selectedTextView == null) {
            return;
        }
        Paint.Align textAlign = selectedTextView.getTextData().paint.getTextAlign();
        TextView labelView;
        String label;
        if (textAlign == Paint.Align.CENTER) {
            selectedTextView.getTextData().paint.setTextAlign(Paint.Align.CENTER);
            alignMenu.getImageView().setImageResource(R.drawable.ic_text_center);
            labelView = alignMenu.getTextView();
            label = "Center";
        } else if (textAlign == Paint.Align.RIGHT) {
            selectedTextView.getTextData().paint.setTextAlign(Paint.Align.RIGHT);
            alignMenu.getImageView().setImageResource(R.drawable.ic_text_right);
            labelView = alignMenu.getTextView();
            label = "Right";
        } else {
            selectedTextView.getTextData().paint.setTextAlign(Paint.Align.LEFT);
            alignMenu.getImageView().setImageResource(R.drawable.ic_text_left);
            labelView = alignMenu.getTextView();
            label = "Left";
        }
        labelView.setText(label);
    }

    /**
     * Returns a copy of imageMatrix followed by the identity tempMatrix, so it equals imageMatrix;
     * the shared viewMatrix is overwritten on each call.
     */
    public Matrix getTransformMatrix() {
        viewMatrix.reset();
        tempMatrix.reset();
        viewMatrix.set(imageMatrix);
        viewMatrix.postConcat(tempMatrix);
        return viewMatrix;
    }

    /**
     * Closes the soft keyboard through the window that holds tempTextInput.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tempTextInput.getWindowToken(), 0);
    }
}
