/*
 * Builds a dispersion editor for the part of sourceBitmap that lies inside cropPath. onCreateView
 * masks the source with the path, cuts out the path's bounding box, splits it into a grid of tiles
 * and passes the tiles, grid sizes, crop offsets, bitmaps and matrix to a new DispersionView
 * placed in the container. Five buttons choose a mode from 1 to 5 (stretch, size, direction, fade,
 * blur), which is kept in mode. DispersionSeekListener reads mode to decide which value field and
 * view setter a seek bar move updates. sourceBitmap, cropPath and matrix must be set before the
 * view is created. Apply renders the view at source size and hands the result to listener, and
 * cancel calls listener.onCancel.
 */
package app.ui.dispersion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvalor.newpiceditorrepo.ui.freecrop.FreeCropFragment;

import app.fensazo.DispersionView;
import app.util.ToolIconArrays;
import beauty.shop.starlight.photo.editor.R;

import java.util.ArrayList;

public class DispersionFragment extends Fragment implements View.OnClickListener {

    // the tiles that will be divided
    public ArrayList<Bitmap> tiles;
    public DispersionView dispersionView;
    public LinearLayout.LayoutParams layoutParams;
    public LinearLayout supportFooter;
    public LinearLayout container;
    public ImageButton applyButton;
    public LinearLayout footer;
    public DispersionListener listener;
    public Activity activity;
    public View rootView;
    public Bitmap croppedBitmap;
    public TextView functionLabel;
    public TextView countLabel;
    public Button stretchButton, sizeButton, directionButton, fadeButton, blurButton;
    /**
     * Current mode, 1 to 5; highlightMode uses mode - 1 as an index into icons and iconsFocus. It
     * starts at 1, so the first onClick(stretchButton) in onCreateView only highlights the button,
     * because selectModeAndShow returns when the mode is unchanged.
     */
    public int mode = 1;
    /**
     * Last value applied for each mode; a mode button moves the seek bar back to its stored value.
     * stretchValue is overwritten with 25 at the end of onCreateView.
     */
    public int stretchValue = 10;
    public int directionValue = 0;
    public int sizeValue = 10;
    public int fadeValue = 100;
    public int blurValue = 100;
    /**
     * Filled in the order of btnId, so buttons[i] belongs to mode i + 1 and uses icons[i] and
     * iconsFocus[i].
     */
    public Button[] buttons = new Button[5];
    public int[] btnId = {R.id.btnStretch, R.id.btnSize, R.id.btnDirection, R.id.btnFade, R.id.btnBlur};
    /**
     * Both arrays are indexed by mode - 1, so each needs at least five entries.
     */
    public int[] icons = ToolIconArrays.normalIcons;
    public int[] iconsFocus = ToolIconArrays.focusedIcons;
    /**
     * The currently highlighted button, which highlightMode switches back to its normal icon on
     * the next mode change.
     */
    public Button oldButton;
    public SeekBar seekBar;
    // other variables
    public long lastSeekTime = 0;
    // the bitmap that manipulated
    public Bitmap sourceBitmap;
    // the crop path that already created that determine the active image
    // of the fragment
    public Path cropPath;
    // the matrix handed to the dispersion view
    public Matrix matrix;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The stored activity supplies the display size, the piece size and the DispersionView
        // context. onCreateView depends on it, and attach runs before view creation.
        this.activity = requireActivity();

    }

    @Override
    public void onDestroyView() {
        // clear tiles
        if (tiles != null) {
            // dispersionView.tiles points to this same list, so clearing it also empties the
            // view's tiles. onCreateView builds a new list when tiles is null.
            tiles.clear();
            tiles = null;
        }
        rootView = null;
        super.onDestroyView();
    }

    /**
     * Returns without changes if the mode is already selected or the stored progress is negative.
     * Otherwise it switches the mode, moves the seek bar and shows the value with isMin true, so a
     * value of 0 appears as "1".
     */
    public final void selectModeAndShow(int currentMode, int currenProgress, int selectedTextId) {
        if (this.mode == currentMode) {
            return;
        } else if (currenProgress < 0) {
            return;
        }
        // mode is set before setProgress so the seek listener sees the new mode. That listener
        // returns early for changes that are not from the user, so this call only moves the thumb
        // and does not apply anything to the view.
        this.mode = currentMode;
        seekBar.setProgress(currenProgress);
        showValue(currenProgress, true);
        functionLabel.setText(getResources().getText(selectedTextId));
    }

    @Override
    public void onClick(View v) {

        // R ids are not constant here, so the ids are compared one by one.
        int id = v.getId();
        // Each branch highlights the button first, passing the current mode as the old mode so the
        // previous button gets its normal icon back. It then sets the seek bar maximum before the
        // stored value is restored, because SeekBar clamps progress to its maximum; a direction of
        // 200 restored under a maximum of 100 would become 100.
        if (id == R.id.btnStretch) {
            {
                highlightMode(oldButton, stretchButton, 1, mode);
                seekBar.setMax(100);
                selectModeAndShow(1, stretchValue, R.string.button_text_stretch);
            }
        } else if (id == R.id.btnSize) {
            {
                highlightMode(oldButton, sizeButton, 2, mode);
                seekBar.setMax(100);
                selectModeAndShow(2, sizeValue, R.string.button_text_size);
            }
        } else if (id == R.id.btnDirection) {
            {
                highlightMode(oldButton, directionButton, 3, mode);
                seekBar.setMax(360);
                selectModeAndShow(3, directionValue, R.string.button_text_direction);
            }
        } else if (id == R.id.btnFade) {
            {
                highlightMode(oldButton, fadeButton, 4, mode);
                seekBar.setMax(100);
                // Fade and blur use selectModeQuiet, which shows 0 as "0" instead of "1".
                selectModeQuiet(4, fadeValue, R.string.button_text_fade);
            }
        } else if (id == R.id.btnBlur) {
            {
                highlightMode(oldButton, blurButton, 5, mode);
                seekBar.setMax(100);
                selectModeQuiet(5, blurValue, R.string.button_text_blur);
            }
        } else if (id == R.id.button_apply_action) {

                // create a new bitmap that will store the data
                if (dispersionView != null) {
                    // The result is ARGB_8888 at the full source dimensions, so the output size
                    // does not depend on the size of the view on screen.
                    Bitmap result = Bitmap.createBitmap(dispersionView.sourceBitmap.getWidth(), dispersionView.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);

                    // An identity matrix is set on the view before drawing into the source-sized
                    // canvas.
                    dispersionView.viewMatrix = new Matrix();
                    dispersionView.draw(canvas);
                    // listener must be set before apply is pressed, because it is called here
                    // without a null check.
                    listener.onApply(result);

                }
        } else if (id == R.id.button_cancel_action) {

                // If a fragment with tag "freeCropFragment" exists, its progress indicator is
                // hidden and its next button is shown again before the cancel is reported.
                FreeCropFragment freeCropFragment = (FreeCropFragment) requireActivity().getSupportFragmentManager().findFragmentByTag("freeCropFragment");
                if (freeCropFragment != null) {
                    freeCropFragment.progressNext.setVisibility(View.INVISIBLE);
                    freeCropFragment.btnNext.setVisibility(View.VISIBLE);
                }

                if (listener != null) listener.onCancel();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_dispersion, container, false);

        int width, height, toolbar;
        width = activity.getWindowManager().getDefaultDisplay().getWidth();
        height = activity.getWindowManager().getDefaultDisplay().getHeight();
        toolbar = (int) getResources().getDimension(R.dimen.height_toolbar);

        // The list is created here if absent; it is emptied again before tiling.
        if (tiles == null) {
            tiles = new ArrayList<>();
        }

        // label
        functionLabel = rootView.findViewById(R.id.tvFunction);
        countLabel = rootView.findViewById(R.id.tvCount);

        // buttons
        stretchButton = rootView.findViewById(R.id.btnStretch);
        sizeButton = rootView.findViewById(R.id.btnSize);
        directionButton = rootView.findViewById(R.id.btnDirection);
        fadeButton = rootView.findViewById(R.id.btnFade);
        blurButton = rootView.findViewById(R.id.btnBlur);

        // Each button gets the content background, its normal icon from icons[i], and this
        // fragment as its click listener.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = (Button) rootView.findViewById(btnId[i]);
            buttons[i].setBackgroundColor(getResources().getColor(R.color.background_content));
            buttons[i].setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            buttons[i].setOnClickListener(this);
        }
        // The first button is stretch, which matches the initial mode 1.
        oldButton = buttons[0];

        supportFooter = rootView.findViewById(R.id.supportFooter);
        // The footers, the seek bar and the apply button stay hidden until the DispersionView is
        // added further down in this method.
        supportFooter.setVisibility(View.GONE);
        footer = (LinearLayout) rootView.findViewById(R.id.footer);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
        // Tint seek bar
        int color = getResources().getColor(R.color.text_color);
        // SRC_ATOP keeps the drawable's shape and alpha and replaces only its color.
        seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // SeekBar.getThumb only exists from API 16, so the thumb is tinted only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        applyButton = (ImageButton) rootView.findViewById(R.id.button_apply_action);

        applyButton.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        footer.setVisibility(View.INVISIBLE);
        this.container = (LinearLayout) rootView.findViewById(R.id.linear);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        width = activity.getWindowManager().getDefaultDisplay().getWidth();
        height = activity.getWindowManager().getDefaultDisplay().getHeight();
        toolbar = (int) getResources().getDimension(R.dimen.height_toolbar);
        int footerHeight = (int) getResources().getDimension(R.dimen.dp64);
        // The top margin equals the toolbar height and the bottom margin equals the toolbar plus
        // footer height, so the view sits between the bars.
        layoutParams.setMargins(0, toolbar, 0, toolbar + footerHeight);

        rootView.findViewById(R.id.button_apply_action).setOnClickListener(this);
        rootView.findViewById(R.id.button_cancel_action).setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new DispersionSeekListener(this));

        // This highlights stretch and sets the seek bar maximum to 100. The mode is already 1, so
        // selectModeAndShow returns early, which is why the label is set on the next line.
        onClick(stretchButton);
        functionLabel.setText(getText(R.string.button_text_stretch));

        //Creating transparent cropped Bitmap
        // dynamically create a new bitmap from the current bitmap
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        // A default Paint fills opaque black, so drawing the path creates a mask. SRC_IN then
        // keeps source pixels only where the mask is opaque, and everything outside the path stays
        // transparent.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawPath(cropPath, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        bitmap.getHeight();
        Region region = new Region();
        Region clipRegion = new Region(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The path's region is clipped to the bitmap bounds, so rect is the part of the path's
        // bounding box that lies inside the image. An empty or fully outside path gives a
        // zero-width rect, and createBitmap then throws IllegalArgumentException.
        region.setPath(cropPath, clipRegion);
        Rect rect = region.getBounds();


        // creating cropped bitmap
        croppedBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());

        // The piece size depends on sizeValue, which is 10 unless it was changed before the view
        // was created.
        float pieceSize = DispersionView.calculatePieceSize(activity, sizeValue);

        // split the cropped bitmap into tiles
        Bitmap croppedFitBitmap = Bitmap.createScaledBitmap(croppedBitmap, croppedBitmap.getWidth(), croppedBitmap.getHeight(), true);
        // Integer division drops the remainder; right and bottom strips smaller than one piece are
        // not tiled. Example: width 530, pieceSize 50 gives 10 cols, pieceWidth 53. A side shorter
        // than pieceSize still gets one piece.
        int cols = Math.max(1, (int) (croppedBitmap.getWidth() / pieceSize));
        int rows = Math.max(1, (int) (croppedBitmap.getHeight() / pieceSize));
        int pieceHeight = croppedBitmap.getHeight() / rows;
        int pieceWidth = croppedBitmap.getWidth() / cols;
        int y = 0;
        // The list is emptied so that rebuilding the view does not add tiles after old ones.
        if (tiles != null) {
            tiles.clear();
        } else {
            tiles = new ArrayList<>();
        }
        Xfermode clearLayer = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        Paint clearLayerPaint = new Paint();
        clearLayerPaint.setColor(Color.RED);
        clearLayerPaint.setXfermode(clearLayer);

        // Tiles are added row by row, so the tile at row r and column c has index r * cols + c.
        // For example, with pieceWidth 53, pieceHeight 55, 10 columns and 6 rows, there are 60
        // tiles, and tile 13 is row 1, column 3, cut at x = 159, y = 55. Since cols * pieceWidth
        // and rows * pieceHeight never exceed the bitmap size, every cut stays inside it.
        for (int row = 0; row < rows; row++) {
            int x = 0;
            for (int col = 0; col < cols; col++) {
                // create partial bitmap
                Bitmap bb = Bitmap.createBitmap(croppedFitBitmap, x, y, pieceWidth, pieceHeight);
                x += pieceWidth;
                tiles.add(bb);
            }
            y += pieceHeight;
        }

        // The view shares the tiles list and gets the grid, the crop box offset within the source,
        // and both bitmaps.
        dispersionView = new DispersionView(activity);
        dispersionView.tiles = tiles;
        dispersionView.pieceHeight = pieceHeight;
        dispersionView.pieceWidth = pieceWidth;
        dispersionView.cols = cols;
        dispersionView.rows = rows;
        dispersionView.offsetLeft = rect.left;
        dispersionView.offsetTop = rect.top;
        dispersionView.sourceBitmap = sourceBitmap;
        dispersionView.croppedBitmap = croppedBitmap;
        // copy(..., true) returns mutable ARGB_8888 bitmaps, which a Canvas needs. editableCanvas
        // draws into the source copy, and sourceBitmap itself is not changed.
        dispersionView.editableCroppedBitmap = croppedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        dispersionView.editableSourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        dispersionView.editableCanvas = new Canvas(dispersionView.editableSourceBitmap);
        dispersionView.setupMatrix(matrix);


        // Existing children are removed so the container holds only this DispersionView.
        this.container.removeAllViews();
        this.container.addView(dispersionView, layoutParams);

        // show the dispersion editor
        seekBar.setVisibility(View.VISIBLE);
        applyButton.setVisibility(View.VISIBLE);
        footer.setVisibility(View.VISIBLE);
        supportFooter.setVisibility(View.VISIBLE);
        // bringToFront raises supportFooter above its siblings in the same parent.
        supportFooter.bringToFront();
        // Starts the stretch effect at 25 and stores it as stretchValue; the setProgress call runs
        // the seek listener, which returns early because it is not from the user.
        int defaultSize = 25;
        countLabel.setText(String.valueOf(defaultSize));
        dispersionView.setTranslate(defaultSize);
        stretchValue = defaultSize;
        seekBar.setProgress(defaultSize);
        return rootView;
    }

    /**
     * Same checks and steps as selectModeAndShow, but the value is shown with isMin false, so 0
     * appears as "0".
     */
    public final void selectModeQuiet(int mode, int current, int selectId) {
        if (this.mode == mode) {
            return;
        } else if (current < 0) {
            return;
        }
        this.mode = mode;
        seekBar.setProgress(current);
        showValue(current, false);
        functionLabel.setText(getResources().getText(selectId));
    }

    /**
     * This only updates the label and skips it while countLabel is null. With isMin true, any
     * value of 0 or less shows as "1": stretch at 0 reads "1", and blur at 0 reads "0".
     */
    public final void showValue(int value, boolean isMin) {
        if (countLabel != null) {

            String text;
            if (!isMin)
                text = String.valueOf(value);
            else
                text = value <= 0 ? "1" : String.valueOf(value);

            countLabel.setText(text);
        }
    }

    /**
     * button is the previous button and gets icons[oldMode - 1], while pressed gets
     * iconsFocus[mode - 1]; both modes must be 1 to 5. When both are the same view, the focused
     * icon and blue text win because they are applied second.
     */
    public final void highlightMode(Button button, Button pressed, int mode, int oldMode) {

        button.setTextColor(getResources().getColor(R.color.white));
        pressed.setTextColor(getResources().getColor(R.color.blue));

        button.setCompoundDrawablesWithIntrinsicBounds(0, icons[oldMode - 1], 0, 0);
        pressed.setCompoundDrawablesWithIntrinsicBounds(0, iconsFocus[mode - 1], 0, 0);
        oldButton = pressed;
    }

    /**
     * onApply receives the source-sized render of the view, and onCancel is called when cancel is
     * pressed.
     */
    public interface DispersionListener {
        void onCancel();

        void onApply(Bitmap bitmap);
    }

}
