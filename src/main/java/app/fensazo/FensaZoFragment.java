/*
 * Hosts a brush-editing screen. It inflates the layout, builds the size and hardness option
 * panels, and places a MaskView built from the source bitmap, scaled to the display width and
 * chosen by the "mode" argument. Brush size and hardness persist in the private "setting"
 * preferences through saveBrushSetting and getBrushSetting, which drawBrushPreview and the panels'
 * setup share. The undo and redo buttons forward to the callback the MaskView supplies. The host
 * must assign sourceBitmap, and may assign maskBitmap and revealBitmap, before the view is
 * created; "mode" is read from the arguments in onCreate.
 */
package app.fensazo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

import beauty.shop.starlight.photo.editor.R;
import app.photo.editor.history.UndoRedoCallback;
import app.photo.editor.feature.sticker.view.StickerView2;
import app.ui.eraser.EraserFragment;
import app.photo.editor.ui.eraser.HardnessFragment;

public class FensaZoFragment extends Fragment {

    public Context context;
    public Matrix matrix;
    public boolean blurEnabled = false;
    public View rootView;
    public boolean colorSplashEnabled = false;
    public FrameLayout contentFrame;
    /**
     * Holds the host activity, taken in onAttach or onCreate when it is still null.
     */
    public FragmentActivity fragmentManager;
    public HardnessFragment hardnessFragment;
    /**
     * Optional mask from the host. When set, onCreateView rescales it to the display width, and it
     * feeds the draw view in modes other than blur, colorSplash and eraser_sticker.
     */
    public Bitmap maskBitmap;
    public ImageButton backButton;
    /**
     * Read from the "mode" argument in onCreate. blur, colorSplash and eraser_sticker are handled
     * apart; any other value builds a MaskView from the mask bitmap.
     */
    public String mode;


    public LinearLayout toggleButton;
    /**
     * Comes from the draw view at the end of onCreateView and stays null in eraser_sticker mode,
     * so the undo and redo buttons then do nothing.
     */
    public UndoRedoCallback undoListener;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public View maskUndoView;
    public View maskRedoView;
    public RelativeLayout canvasContainer;
    /**
     * Shows the brush preview bitmap that drawBrushPreview renders.
     */
    public ImageView copiedImage;
    public MaskView drawView;
    public Listener listener;
    public TabLayout tabLayout;
    public EraserFragment sizeFragment;
    public HardnessFragment.Listener hardnessListener;
    public EraserFragment.EraserListener sizeListener;
    public ImageButton saveButton;
    /**
     * Must be set before onCreateView, which reads its size and replaces it with a version scaled
     * to the display width.
     */
    public Bitmap sourceBitmap;
    /** In "blur" mode, the picture that strokes reveal when the host hands one (the effect's sharp photo). */
    public Bitmap revealBitmap;
    public StickerView2 effectSettings;

    // Draws the brush preview; 0 previews and stores the size, any other value the hardness.
    public static void drawBrushPreview(FensaZoFragment fragment, int hardness, int size) {
        ImageView image = fragment.copiedImage;
        Bitmap bitmap;
        // Removing the image and adding it again puts it last among the container's children, so
        // it is drawn above the draw view added there.
        fragment.canvasContainer.removeView(image);
        if (hardness == 0) {
            // Size branch: values under 5 become 5, and the bitmap gets a 10 px margin. For size
            // 3, the preview is a 15 x 15 bitmap with a circle of radius 2.5 in the middle.
            int newSize = size < 5 ? 5 : size;
            bitmap = Bitmap.createBitmap(newSize + 10, newSize + 10, Bitmap.Config.ARGB_8888);
            Canvas canvs = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setStrokeWidth(5.0f);
            paint.setStyle(Paint.Style.FILL);
            canvs.drawCircle((bitmap.getWidth() / 2.0f), (bitmap.getHeight() / 2.0f), newSize / 2.0f, paint);
            fragment.saveBrushSetting(0, newSize);
        } else {

            // Hardness branch: the slider value is halved, and 0 or 1 become 4. For size 30 and a
            // stored brush size of 40: progress 15, maskFilterRadius 65, radiusInverse 35,
            // inverseProgress 0.035, diameter 80, radius 40, and inner radius 40 - 1.4 = 38.6.
            int progress = size / 2;
            if (progress < 1) {
                progress = 4;
            }
            int maskFilterRadius = progress + 50;
            int radiusInverse = 100 - maskFilterRadius;
            float inverseProgress = (float) radiusInverse * 0.001f;
            // The preview's diameter is twice the stored brush size; the default of 50 gives a 100
            // px bitmap.
            int circleDiameter = fragment.getBrushSetting(0) * 2;
            float originalRaius = circleDiameter / 2;
            float innerRadius = originalRaius - (inverseProgress * originalRaius);

            Bitmap eraseBitmap = Bitmap.createBitmap(circleDiameter,circleDiameter,Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(eraseBitmap);
            Paint paint = new Paint();
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(originalRaius, originalRaius, innerRadius, paint);

            Bitmap tempBitmap = Bitmap.createBitmap(eraseBitmap.getWidth(), eraseBitmap.getHeight(), eraseBitmap.getConfig());
            Canvas showCanvas = new Canvas(tempBitmap);
            Path circle = new Path();
            circle.addCircle(originalRaius, originalRaius, innerRadius, Path.Direction.CW);
            // The filled disc is drawn onto a second bitmap so the stroked outline below can be
            // composited over it.
            showCanvas.drawBitmap(eraseBitmap, 0.0f, 0.0f, null);


            int strokeWidth = fragment.getBrushSetting(0);

            Paint showPaint = new Paint();
            showPaint.setAlpha(0);
            showPaint.setAntiAlias(true);
            showPaint.setStyle(Paint.Style.STROKE);
            showPaint.setStrokeJoin(Paint.Join.ROUND);
            showPaint.setStrokeCap(Paint.Cap.ROUND);
            showPaint.setStrokeWidth((float) strokeWidth);
            // DST_IN scales the destination by the stroke's alpha, which is 0, so the disc is
            // cleared where the outline covers it. The mask filter softens that cleared band.
            showPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            MaskFilter filter = null;
            // maskFilterRadius is at least 51 here. Below 100, the blur radius is radiusInverse *
            // strokeWidth * 1.8 / 200, which in the example is 35 * 40 * 1.8 / 200 = 12.6. From
            // 100 up, no filter is set.
            if (maskFilterRadius < 100 && maskFilterRadius > 0) {
                if (maskFilterRadius <= 0) {
                    filter = new BlurMaskFilter(1.8f * ((float) strokeWidth) / 2.0f, BlurMaskFilter.Blur.NORMAL);
                } else {
                    filter = new BlurMaskFilter(((float) (radiusInverse * strokeWidth)) * 1.8f / 200.0f, BlurMaskFilter.Blur.NORMAL);
                }
            }
            showPaint.setMaskFilter(filter);
            showCanvas.drawPath(circle, showPaint);
            bitmap = tempBitmap;

            // Stores progress * 2, so odd sizes round down (31 stores 30), and 0 or 1 store 8.
            fragment.saveBrushSetting(1, progress * 2);
        }
        fragment.copiedImage.setImageBitmap(bitmap);
        fragment.canvasContainer.addView(image);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the view and listener references are dropped here.
        this.listener = null;
        this.rootView = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null) {
            // A missing key gives the string "null". It matches none of the named modes, so
            // onCreateView takes the mask-bitmap case.
            this.mode = this.getArguments().getString("mode", "null");
        }
        if (this.fragmentManager == null) {
            this.fragmentManager = requireActivity();
        }
    }

    public void replaceFragment(Fragment fragment) {
        // The options panel lives in this fragment's own view, so it is a child fragment: it
        // replaces the one shown in the content frame (tag "fragmentBlur") and goes with this one.
        getChildFragmentManager().beginTransaction().replace(R.id.content, fragment, "fragmentBlur").commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_blur_eraser, container, false);
        // context is taken from the container; the preference helpers called below need it.
        this.context = container.getContext();

        this.contentFrame = (FrameLayout) this.rootView.findViewById(R.id.content);
        this.backButton = (ImageButton) this.rootView.findViewById(R.id.btnBack);
        this.saveButton = (ImageButton) this.rootView.findViewById(R.id.btnSave);
        this.canvasContainer = (RelativeLayout) this.rootView.findViewById(R.id.linear);
        this.copiedImage = (ImageView) this.rootView.findViewById(R.id.copedImage);
        this.tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout_cut);
        this.toggleButton = (LinearLayout) this.rootView.findViewById(R.id.btn_toggle);
        this.undoButton = (ImageButton) this.rootView.findViewById(R.id.buttonUndo);
        this.redoButton = (ImageButton) this.rootView.findViewById(R.id.buttonRedo);
        this.maskUndoView = this.rootView.findViewById(R.id.maskUndo);
        this.maskRedoView = this.rootView.findViewById(R.id.maskRedo);
        // Both buttons read undoListener at click time, so they pick up the callback assigned at
        // the end of this method.
        this.undoButton.setOnClickListener(view -> {
            UndoRedoCallback undoRedoCallback = this.undoListener;
            if (undoRedoCallback != null) {
                undoRedoCallback.onUndo();
            }
        });
        this.redoButton.setOnClickListener(view -> {
            UndoRedoCallback undoRedoCallback = this.undoListener;
            if (undoRedoCallback != null) {
                undoRedoCallback.onRedo();
            }
        });
        HorizontalScrollView tabStrip = this.tabLayout;
        if (this.context != null) {
            ViewGroup tabStrip1 = (ViewGroup) tabStrip.getChildAt(0);

            // visits the child views of every tab without changing them
            for (int i = 0, count2 = tabStrip1.getChildCount(); i < count2; i++) {
                ViewGroup vgTab = (ViewGroup) tabStrip1.getChildAt(i);
                for (int j = 0, count3 = vgTab.getChildCount(); j < count3; j++) {
                }
            }
        }
        this.sizeListener = new SizeListener(this);
        this.hardnessListener = new HardnessListener(this);
        // The stored size and hardness, 50 when unset, seed the size panel through its arguments.
        int size = getBrushSetting(0);
        int hardness = getBrushSetting(1);
        EraserFragment eraserFragment = new EraserFragment();
        Bundle args = new Bundle();
        args.putInt("size", size);
        args.putInt("hardness", hardness);
        eraserFragment.setArguments(args);
        this.sizeFragment = eraserFragment;
        this.sizeFragment.callback = sizeListener;
        this.hardnessFragment = new HardnessFragment();
        this.hardnessFragment.callback = this.hardnessListener;
        TabSelectedListener tabSelectedListener = new TabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // The size panel is the one shown first.
        replaceFragment(this.sizeFragment);
        this.contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        if (!this.mode.equals("blur")) {
            // removes the second tab and selects the first one if the removed tab was selected
            this.tabLayout.removeTabAt(1);
        }
        this.saveButton.setOnClickListener(new SaveClickListener(this));
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.toggleButton.setOnClickListener(new ToggleClickListener(this));

        // Scales the source to the display width, keeping its aspect ratio. A 1000 x 1500 source
        // on a 1080 px display gives an aspect of 0.667 and a height of 1620, truncated to int.
        double realSizeOfBitmapWidth = sourceBitmap.getWidth();
        double realSizeOfBitmapHeight = sourceBitmap.getHeight();
        double aspectRitoWidth = (realSizeOfBitmapWidth / realSizeOfBitmapHeight);
        int finallyWidthOfBitmap = requireActivity().getWindowManager().getDefaultDisplay().getWidth();
        int finallyHeightOfBitmap = (int) (finallyWidthOfBitmap / aspectRitoWidth);

        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, finallyWidthOfBitmap, finallyHeightOfBitmap, false);
        // The mask is scaled the same way from its own aspect ratio, so it matches the source size
        // only when both ratios agree.
        if(maskBitmap!=null){
            realSizeOfBitmapWidth = maskBitmap.getWidth();
            realSizeOfBitmapHeight = maskBitmap.getHeight();
            aspectRitoWidth = (realSizeOfBitmapWidth / realSizeOfBitmapHeight);
            finallyWidthOfBitmap = requireActivity().getWindowManager().getDefaultDisplay().getWidth();
            finallyHeightOfBitmap = (int) (finallyWidthOfBitmap / aspectRitoWidth);
            maskBitmap = Bitmap.createScaledBitmap(maskBitmap, finallyWidthOfBitmap, finallyHeightOfBitmap, false);
        }
        if (this.mode.equals("blur")) {
            this.drawView = new MaskView(requireContext(), sourceBitmap, true);
            // The reveal picture is resized to the scaled source, with filtering, so the two line
            // up pixel for pixel.
            if (revealBitmap != null) this.drawView.revealBitmap = Bitmap.createScaledBitmap(revealBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), true);
        } else if (this.mode.equals("colorSplash")) {
            this.drawView = new MaskView(requireContext(), sourceBitmap, false);
        } else if (!this.mode.equals("eraser_sticker")) {
            // Other modes hide the option layout and build the view from the source and the
            // optional mask.
            this.rootView.findViewById(R.id.optionLayout).setVisibility(View.GONE);
            this.drawView = new MaskView(requireContext(), sourceBitmap, this.maskBitmap);
        }
        // The "eraser_sticker" mode makes no draw view, and the listeners skip it as well.
        if (this.drawView == null) {
            return this.rootView;
        }
        // The draw view starts with the stored size as stroke width and the stored hardness as
        // blur radius.
        this.drawView.setStrokeWidth(getBrushSetting(0));
        this.drawView.setBlurRadius(getBrushSetting(1));
        this.drawView.setOnUndoStateListener(new UndoStateListener(this));
        this.undoListener = this.drawView.getOnUndoClick();
        this.canvasContainer.addView(this.drawView);
        return this.rootView;
    }


    /**
     * A first argument of 0 stores the second under "size"; any other value stores it under
     * "hardness". context must already be set by onCreateView.
     */
    public final void saveBrushSetting(int size, int hardness) {
        SharedPreferences.Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        editor.putInt(size == 0 ? "size" : "hardness", hardness);
        editor.apply();
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);

        // Fills the host activity reference early, so it is ready before onCreate runs.
        if (this.fragmentManager == null) {
            this.fragmentManager = requireActivity();
        }
    }

    public void onDialogClick(DialogInterface dialog, int which) {

        // Reports state false to the host. The listener is cleared in onDestroyView, so this
        // relies on the host having set it while the view exists.
        this.listener.onStateChanged(false);
    }

    public FensaZoFragment() {
    }

    public final int getBrushSetting(int size) {
        // Reads from the same "setting" file as saveBrushSetting and returns 50 when nothing was
        // stored.
        return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt(size == 0 ? "size" : "hardness", 50);
    }

    /**
     * Callback the host assigns to listener; only onStateChanged is called in this class.
     */
    public interface Listener {
        void onBitmapChanged(Bitmap bitmap);

        void onStateChanged(boolean state);
    }
}
