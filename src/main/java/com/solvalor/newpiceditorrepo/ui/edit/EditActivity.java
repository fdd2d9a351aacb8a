/*
 * Hosts the photo editor: it loads one image, keeps its edit history and opens each tool either as
 * a fragment over the editor or as a separate activity, then saves the result as a PNG and passes
 * it to the share screen. Every tool starts from currentBitmap. Each reports back through
 * pushEditState, onActivityResult or a fragment listener, and these append the new bitmap to
 * undoStack and redoStack and rebuild the crop preview. Tools that work from a file read
 * imagePath, which initViews and saveTempImage keep pointed at a private "temp" file. When the
 * launch request names one tool, shouldFinish makes the activity save after that tool's first
 * result, or close on the cancel paths that check it.
 */
package com.solvalor.newpiceditorrepo.ui.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdSize;
import com.solvalor.newpiceditorrepo.ui.adjust.AdjustFragment;
import com.solvalor.newpiceditorrepo.ui.border.BorderFragment;
import com.solvalor.newpiceditorrepo.ui.borderobject.BorderBitmapFragment;
import com.solvalor.newpiceditorrepo.ui.brush.BrushFragment;
import com.solvalor.newpiceditorrepo.ui.callout.CalloutFragment;
import com.solvalor.newpiceditorrepo.ui.callout.details.CalloutDetailsFragment;
import com.solvalor.newpiceditorrepo.ui.clone.CloneImageActivity;
import com.solvalor.newpiceditorrepo.ui.crop.CropActivity;
import com.solvalor.newpiceditorrepo.ui.draw.DrawImageFragment;
import com.solvalor.newpiceditorrepo.ui.effect.EffectFragment;
import com.solvalor.newpiceditorrepo.ui.enhance.EnhanceFragment;
import com.solvalor.newpiceditorrepo.ui.fit.FitFragment;
import com.solvalor.newpiceditorrepo.ui.frame.FrameFragment;
import com.solvalor.newpiceditorrepo.ui.freecrop.FreeCropFragment;
import com.solvalor.newpiceditorrepo.ui.mask.MaskFragment;
import com.solvalor.newpiceditorrepo.ui.overlayList.Overlay2Fragment;
import com.solvalor.newpiceditorrepo.ui.perspective.PerspectiveFragment;
import com.solvalor.newpiceditorrepo.ui.photo.details.AddPhotoDetailsFragment;
import com.solvalor.newpiceditorrepo.ui.rotate.RotateFragment;
import com.solvalor.newpiceditorrepo.ui.share.ShareActivity;
import com.solvalor.newpiceditorrepo.ui.sticker.StickerFragment;
import com.solvalor.newpiceditorrepo.ui.stretch.StretchActivity;
import com.solvalor.newpiceditorrepo.ui.text.TextFragment;
import com.solvalor.newpiceditorrepo.ui.tiltlshift.TiltShiftFragment;
import com.solvalor.newpiceditorrepo.ui.viewCustom.ucrop.GestureCropImageView;
import com.solvalor.newpiceditorrepo.ui.viewCustom.ucrop.OverlayView;
import com.solvalor.newpiceditorrepo.ui.viewCustom.ucrop.UCropView;

import e.v.AppUtils;

import app.ads.sdk.core.feature.rate.dialog.RatingHelper;
import app.common.lib.util.ads.AdLoader;
import app.adlib.core.ads.loader.AdManager;
import app.widget.recycler.divider.grid.DividerItemDecoration;
import app.photo.editor.adapter.ItemAdapter;
import app.photo.editor.base.BaseActivity;
import app.base.BasePresenter;
import app.editor.core.base.BaseView;
import app.photo.editor.decoration.SpaceItemDecoration;
import app.photo.editor.model.ToolItem;
import app.photo.editor.feature.BackgroundFragment;
import app.fensazo.FensaZoFragment;
import app.ui.dispersion.DispersionFragment;
import app.edit.listeners.AssetImageLoader;
import app.edit.listeners.DismissClickListener;
import app.edit.listeners.EditActions;
import app.edit.listeners.EffectPresenter;
import app.edit.listeners.HeightTextWatcher;
import app.edit.listeners.ResizeConfirmListener;
import app.edit.listeners.WidthTextWatcher;
import app.gallery.chooser.GalleryChooserFragment;
import ui.motion.MotionEraserFragment;
import app.editor.overlay.OverlayFragment;
import app.editor.overlay.StickerItem;
import app.photo.editor.feature.sticker.view.StickerView2;
import app.draw.ui.TextDrawFragment;
import app.photo.editor.util.BitmapTask;
import app.photo.editor.util.FileUtils;
import app.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;

public class EditActivity extends BaseActivity implements EditActions {

    public FitFragment fitFragment;
    /**
     * Created only when request 256 comes back to onActivityResult, whatever its result code.
     */
    public RatingHelper ratingHelper;
    /**
     * Created by initPresenter with this activity as both arguments; both click listeners open
     * most tools through presenter.view instead of calling this activity directly.
     */
    public EffectPresenter presenter;
    public ItemAdapter menuAdapter;
    /**
     * Starts as the "path" extra, then becomes the absolute path of the private "temp" file once
     * initViews has written the loaded picture. Crop, clone, free crop, rotate, border bitmap and
     * slim body all receive this path.
     */
    public String imagePath;
    /**
     * Static, so it is shared by every instance. It is 0 unless ads are enabled, in which case
     * initViews sets it to the smart banner height in pixels.
     */
    public static int adHeight;
    /**
     * Holds only the crop preview: updateCropView clears it and adds a new UCropView on every
     * call.
     */
    public RelativeLayout editorContainer;
    public RelativeLayout rootLayout;

    public RecyclerView menuRecyclerView;
    public List<ToolItem> menuItems;
    public RecyclerView toolsRecyclerView;
    public ItemAdapter toolsAdapter;
    public List<ToolItem> toolItems;

    public EffectFragment effectFragment;
    public TextFragment textFragment;
    public StickerFragment stickerFragment;
    /**
     * The image every tool starts from. refreshCurrentBitmap rebuilds it from the top of undoStack
     * after each push, undo and redo; most openers hand this reference straight to their fragment.
     */
    public Bitmap currentBitmap;

    public ImageButton cancelButton;
    public ImageButton saveButton;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public CardView toolsCard;
    public View maskUndoView;
    public View maskRedoView;
    /**
     * Made visible in single-tool mode, both at launch and before the automatic save in
     * pushEditState.
     */
    public View maskView;

    public LottieAnimationView loadingAnimation;
    /**
     * Built once in initViews and not cancelable by the user. showLoadingDialog shows it and
     * hideLoading cancels it 200 ms later, so it must exist before either is called.
     */
    public AlertDialog loadingDialog;
    public Handler handler;

    /**
     * History up to the shown state: index 0 is the loaded image and the last entry is what
     * currentBitmap is built from. It never drops below one entry, because undo stops at size 1.
     */
    public List<Bitmap> undoStack;
    /**
     * Full history including undone steps. undoStack is always a prefix of it and holds the same
     * Bitmap references, so the entries past undoStack.size() are what redo can restore. Example:
     * after edits A and B and one undo, undoStack is [O, A] and redoStack is [O, A, B].
     */
    public List<Bitmap> redoStack;
    public UCropView cropView;
    public int imageWidth;
    public int imageHeight;
    /**
     * Width divided by height of currentBitmap as a float, refreshed in initViews and
     * showResizeDialog; for example, 1000x500 gives 2.0.
     */
    public float aspectRatio;

    public boolean isLoaded = false;
    public boolean isDirty = false;
    /**
     * True when the launch request opens one tool directly. pushEditState then starts the save and
     * clears it, the cancel paths use it to close the activity, and onResume leaves the loading
     * dialog up while it is set.
     */
    public boolean shouldFinish = false;

    /**
     * Read from the "request" extra: the tool that the launch switch in initViews opens at once, if
     * any.
     */
    public int requestCode;
    public FreeCropFragment freeCropFragment;

    public EnhanceFragment enhanceFragment;
    public TiltShiftFragment tiltShiftFragment;
    public PerspectiveFragment perspectiveFragment;
    public AddPhotoDetailsFragment addPhotoFragment;
    public DrawImageFragment drawImageFragment;
    public RotateFragment rotateFragment;
    public AdjustFragment adjustFragment;

    public FrameFragment frameFragment;
    public MaskFragment maskFragment;
    public BrushFragment brushFragment;
    public BorderFragment borderFragment;
    public BorderBitmapFragment borderBitmapFragment;
    public CalloutFragment calloutFragment;
    public MotionEraserFragment motionFragment;
    public BackgroundFragment backgroundFragment;
    public FensaZoFragment colorSplashFragment;
    public OverlayFragment overlayFragment;

    public FensaZoFragment blurFragment;
    public Overlay2Fragment overlay2Fragment;

    public TextDrawFragment textDrawFragment;

    /**
     * menuClickListener serves the bottom menu and toolsClickListener the tools grid; initViews
     * attaches each to its adapter.
     */
    public ItemAdapter.ItemClickListener menuClickListener = new MenuClickListener();
    public ItemAdapter.ItemClickListener toolsClickListener = new ToolsClickListener();
    /**
     * onBitmapReady applies the result and then pops the back stack. The loop bound
     * fragmentManager.getBackStackEntryCount() is read again on every pass.
     */
    public MotionEraserFragment.MotionCallback motionCallback = new MotionEraserFragment.MotionCallback() {
        // Pops only the top back-stack entry, then closes the activity if it was launched for this
        // tool alone.
        @Override
        public void onConfirm() {
            EditActivity.this.getSupportFragmentManager().popBackStack();
            EditActivity.this.finishIfNeeded();
        }

        @Override
        public void onBitmapReady(Bitmap bitmap) {
            // The result becomes the current state before any fragment is popped; in single-tool
            // mode this call also schedules the save.
            EditActivity.this.pushEditState(bitmap);
            FragmentManager fragmentManager = EditActivity.this.getSupportFragmentManager();

            // popBackStack only queues the pop, so the entry count does not fall while the loop
            // runs and one pop is requested for each entry. This clears every fragment that
            // showFragment put on the back stack, not only the motion screen.
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                fragmentManager.popBackStack();
            }

        }
    };
    /**
     * Dispersion results are handled the same way as the motion screen's: cancel pops one entry,
     * and apply records the bitmap and then pops every entry.
     */
    public DispersionFragment.DispersionListener resultCallback = new DispersionFragment.DispersionListener() {
        @Override
        public void onCancel() {
            EditActivity.this.getSupportFragmentManager().popBackStack();
        }

        @Override
        public void onApply(Bitmap bitmap) {
            EditActivity.this.pushEditState(bitmap);
            FragmentManager fragmentManager = EditActivity.this.getSupportFragmentManager();

            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                fragmentManager.popBackStack();
            }

        }
    };

    static {
        // Runs once when the class is first initialized. If the native library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the activity class cannot be used.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * The index is the position in toolItems as built in initViews: 0 crop, 1 free crop, 2
     * dispersion, 3 clone, 4 stretch, 5 motion, 6 adjust, 7 enhance, 8 tilt shift, 9 perspective,
     * 10 resize, 11 rotate. Reordering toolItems means changing this switch to match.
     */
    public class ToolsClickListener implements ItemAdapter.ItemClickListener {
        @Override
        public void onItemClick(int index) {
            // Every tool except crop (index 0) first closes the visible tools panel and collapses
            // the menu; crop leaves both as they are.
            if (index != 0 && EditActivity.this.toolsCard.getVisibility() == View.VISIBLE) {
                AppUtils.hidePanel(EditActivity.this.toolsCard);
                EditActivity.this.menuAdapter.collapse();
            }

            switch (index) {
                case 0:
                    EditActivity.this.presenter.view.openCrop();
                    return;
                case 1:
                    EditActivity.this.presenter.view.openFreeCrop();
                    return;
                case 2:
                    EditActivity.this.presenter.view.openDispersion();
                    return;
                case 3:
                    EditActivity.this.presenter.view.openClone();
                    return;
                case 4:
                    EditActivity.this.presenter.view.openStretch();
                    return;
                case 5:
                    EditActivity.this.presenter.view.openMotion();
                    return;
                case 6:
                    EditActivity.this.presenter.view.openAdjust();
                    return;
                case 7:
                    EditActivity.this.presenter.view.openEnhance();
                    return;
                case 8:
                    EditActivity.this.presenter.view.openTiltShift();
                    return;
                case 9:
                    EditActivity.this.presenter.view.openPerspective();
                    return;
                case 10:
                    EditActivity.this.presenter.view.showResizeDialog();
                    return;
                case 11:
                    EditActivity.this.presenter.view.openRotate();
                    return;
                case 12:
                    EditActivity.this.presenter.view.openBorderBitmap();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Creates a new fragment each time, passing false as the second argument where openDispersion
     * passes true. Both register under the same "freeCropFragment" tag.
     */
    @Override
    public void openFreeCrop() {
        this.freeCropFragment = FreeCropFragment.newInstance(this.imagePath, false);
        this.freeCropFragment.sourceBitmap = this.currentBitmap;
        this.showFragment(this.freeCropFragment, "freeCropFragment");
    }

    @Override
    public void openStickers() {
        this.openStickerFragment("editActivity", this.currentBitmap);
    }

    /**
     * Like openEnhance, openPerspective, openMask, openTiltShift, openBrush, openDraw, openFrame
     * and openFit, it sets param1 and param2 to null and hands the fragment currentBitmap itself.
     */
    @Override
    public void openBorder() {
        this.borderFragment = new BorderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        this.borderFragment.setArguments(bundle);
        this.borderFragment.sourceBitmap = this.currentBitmap;
        this.showFragment(this.borderFragment, "borderFragment");
    }

    /**
     * Sets up what the other methods rely on, in an order that matters. The loading dialog and
     * handler come before any hideLoading call, and editorContainer and both stacks come before
     * refreshCurrentBitmap builds the preview. The menus are built next, then the undo and redo
     * buttons. It ends by opening the tool named by the "request" extra.
     */
    @Override
    public void initViews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customDialog = this.getLayoutInflater().inflate(R.layout.layout_dialog_loading, null);
        builder.setView(customDialog);
        this.loadingAnimation = (LottieAnimationView) customDialog.findViewById(R.id.animation_view);
        this.loadingAnimation.setVisibility(View.VISIBLE);
        this.loadingAnimation.setAnimation("loading.json");
        this.loadingAnimation.playAnimation();
        // The user cannot dismiss the dialog; only hideLoading closes it.
        builder.setCancelable(false);
        this.loadingDialog = builder.create();
        this.editorContainer = (RelativeLayout) this.findViewById(R.id.mainEditorView);
        this.rootLayout = (RelativeLayout) this.findViewById(R.id.root);
        this.undoStack = new ArrayList<>();
        this.redoStack = new ArrayList<>();

        this.handler = new Handler();
        this.menuItems = new ArrayList<>();
        // getExtras() must not be null, so the launching intent has to carry extras. "orientation"
        // and "request" read as 0 when absent, and a request of 0 opens no tool.
        this.imagePath = this.getIntent().getExtras().getString("path");
        int orientation = this.getIntent().getExtras().getInt("orientation");
        this.requestCode = this.getIntent().getExtras().getInt("request");
        // Decoded as mutable. If the file cannot be decoded the result is null and limitBitmapSize
        // fails on it, so "path" must name a readable image.
        Bitmap originalBitmap = BitmapFactory.decodeFile(this.imagePath,
                new BitmapFactory.Options() {
                    {
                        this.inMutable = true;
                    }
                });
        // The size limit runs before the orientation step. limitBitmapSize recycles the decoded
        // bitmap, so only the returned one may be used afterwards.
        originalBitmap = AppUtils.rotateByOrientation(limitBitmapSize(originalBitmap), orientation);
        // Both stacks start with the same single bitmap, so undo and redo are both unavailable
        // until the first edit.
        undoStack.add(originalBitmap);
        redoStack.add(originalBitmap);
        this.runOnUiThread(() -> {
            updateUndoButton();
        });
        // Needs editorContainer from above, since it rebuilds the crop preview inside it.
        refreshCurrentBitmap();
        // The tools that read imagePath (crop, clone, free crop, border bitmap) get the picture as shown.
        BitmapTask.writePrivate(this, originalBitmap, "temp");
        // From here on imagePath is the private "temp" file, not the launch path; saveTempImage
        // sets it to that same file after later edits.
        this.imagePath = new File(this.getFilesDir(), "temp").getAbsolutePath();

        // These keys choose and order the main menu, and keys with no case below add nothing. The
        // same numbers are request codes in the launch switch at the end. With this list the menu
        // has nine items: crop, sticker, overlay list, text, tilt shift, effect, mask, adjust and
        // rotate.
        List<Integer> openScreens = new ArrayList<>();
        openScreens.add(201);
        openScreens.add(218);
        openScreens.add(229);
        openScreens.add(219);
        openScreens.add(211);
        openScreens.add(2041);
        openScreens.add(224);
        openScreens.add(209);
        openScreens.add(214);

        // Build the main menu from the screen keys
        for (int i = 0; i < openScreens.size(); i++) {
            int key = openScreens.get(i);
            switch (key) {
                case 201:
                    this.menuItems.add(new ToolItem(R.drawable.ic_crop, R.drawable.ic_main_crop_active, this.getString(R.string.crop)));
                    break;
                case 202:
                    this.menuItems.add(new ToolItem(R.drawable.ic_main_free_crop, R.drawable.ic_main_free_crop_active, this.getString(R.string.free_crop)));
                    break;
                case 203:
                    this.menuItems.add(new ToolItem(R.drawable.ic_dispersion, R.drawable.ic_main_dispersion_active, this.getString(R.string.dispersion)));
                    break;
                case 205:
                    this.menuItems.add(new ToolItem(R.drawable.ic_callout, R.drawable.ic_callout, this.getString(R.string.callout)));
                    break;
                case 206:
                    this.menuItems.add(new ToolItem(R.drawable.ic_clone, R.drawable.ic_main_clone_active, this.getString(R.string.clone)));
                    break;
                case 207:
                    this.menuItems.add(new ToolItem(R.drawable.ic_stretch, R.drawable.ic_main_stretch_active, this.getString(R.string.stretch)));
                    break;
                case 208:
                    this.menuItems.add(new ToolItem(R.drawable.ic_main_motion, R.drawable.ic_main_motion_active, this.getString(R.string.motion)));
                    break;
                case 209:
                    this.menuItems.add(new ToolItem(R.drawable.ic_adjust, R.drawable.ic_main_adjust_active, this.getString(R.string.adjust)));
                    break;
                case 210:
                    this.menuItems.add(new ToolItem(R.drawable.ic_main_enhance, R.drawable.ic_main_enhance_active, this.getString(R.string.enhance)));
                    break;
                case 211:
                    this.menuItems.add(new ToolItem(R.drawable.ic_blur, R.drawable.ic_main_blur_active, this.getString(R.string.tilt_shift)));
                    break;
                case 212:
                    this.menuItems.add(new ToolItem(R.drawable.ic_main_erspective, R.drawable.ic_main_perspective_active, this.getString(R.string.perspective)));
                    break;
                case 213:
                    this.menuItems.add(new ToolItem(R.drawable.ic_main_resize, R.drawable.ic_main_resize_active, this.getString(R.string.resize)));
                    break;
                case 214:
                    this.menuItems.add(new ToolItem(R.drawable.ic_main_rotate, R.drawable.ic_main_rotate_active, this.getString(R.string.rotate)));
                    break;
                case 215:
                    this.menuItems.add(new ToolItem(R.drawable.ic_color_splash, R.drawable.ic_color_splash, this.getResources().getString(R.string.color_splash_lable)));
                    break;
                case 216:
                    this.menuItems.add(new ToolItem(R.drawable.ic_overlay, R.drawable.ic_overlay, this.getResources().getString(R.string.overlay_lable)));
                    break;
                case 217:
                    this.menuItems.add(new ToolItem(R.drawable.ic_beauty, R.drawable.ic_beauty, this.getString(R.string.beauty)));
                    break;
                case 218:
                    this.menuItems.add(new ToolItem(R.drawable.ic_main_sticker, R.drawable.ic_main_sticker, this.getString(R.string.sticker)));
                    break;
                case 219:
                    this.menuItems.add(new ToolItem(R.drawable.ic_main_text, R.drawable.ic_main_text, this.getString(R.string.text)));
                    break;
                case 220:
                    this.menuItems.add(new ToolItem(R.drawable.ic_photo, R.drawable.ic_photo, this.getString(R.string.add_photo)));
                    break;
                case 221:
                    this.menuItems.add(new ToolItem(R.drawable.ic_main_fit, R.drawable.ic_main_fit, this.getString(R.string.fit)));
                    break;
                case 222:
                    this.menuItems.add(new ToolItem(R.drawable.ic_brush, R.drawable.ic_brush, this.getString(R.string.brush)));
                    break;
                case 223:
                    this.menuItems.add(new ToolItem(R.drawable.ic_border, R.drawable.ic_border, this.getString(R.string.border)));
                    break;
                case 224:
                    this.menuItems.add(new ToolItem(R.drawable.ic_main_mask, R.drawable.ic_main_mask, this.getString(R.string.mask)));
                    break;
                case 225:
                    this.menuItems.add(new ToolItem(R.drawable.ic_edit_draw, R.drawable.ic_edit_draw, this.getString(R.string.draw)));
                    break;
                case 226:
                    this.menuItems.add(new ToolItem(R.drawable.ic_main_frame, R.drawable.ic_main_frame, this.getString(R.string.frame)));
                    break;
                case 227:
                    this.menuItems.add(new ToolItem(R.drawable.ic_background, R.drawable.ic_background, this.getResources().getString(R.string.backgroud_lable)));
                    break;
                case 228:
                    this.menuItems.add(new ToolItem(R.drawable.ic_main_tools, R.drawable.ic_main_tools_active, this.getString(R.string.tools)));
                    break;
                case 229:
                    this.menuItems.add(new ToolItem(R.drawable.ic_overlay, R.drawable.ic_overlay, this.getResources().getString(R.string.overlay_list_lable)));
                    break;
                case 230:
                    // MenuClickListener identifies this item by its icon ic_border_bitmap rather
                    // than by its title.
                    this.menuItems.add(new ToolItem(R.drawable.ic_border_bitmap, R.drawable.ic_border, this.getString(R.string.border_bitmap)));
                    break;
                case 2041:
                    // Effect uses 2041; the launch switch also accepts 2042 to 2045 for the same
                    // screen.
                    this.menuItems.add(new ToolItem(R.drawable.ic_effect, R.drawable.ic_effect, this.getString(R.string.effect)));
                    break;
                default:
                    break;
            }
        }


        this.cancelButton = (ImageButton) this.findViewById(R.id.buttonCancel);
        this.saveButton = (ImageButton) this.findViewById(R.id.buttonSave);
        // Registers an AssetImageLoader built on this activity as the image-load callback of
        // CGENativeLibrary, with no extra argument.
        CGENativeLibrary.setLoadImageCallback(new AssetImageLoader(this), null);
        // These reads depend on currentBitmap having been set by refreshCurrentBitmap above.
        this.imageWidth = this.currentBitmap.getWidth();
        this.imageHeight = this.currentBitmap.getHeight();
        this.aspectRatio = (float) this.imageWidth / (float) this.imageHeight;
        // adHeight is static, so it is reset here and a value left by an earlier instance does not
        // carry over when ads are off. When ads are on, the banner container is given that same
        // pixel height.
        adHeight = 0;
        if (AppUtils.isAdsEnabled()) {
            adHeight = AdSize.SMART_BANNER.getHeightInPixels(EditActivity.this);
            AdLoader.loadBanner(EditActivity.this,
                    (ViewGroup) findViewById(R.id.fml_edit_sponsored), 1,
                    AdManager.getInstance().getBannerAdUnitId(EditActivity.this), false);
            findViewById(R.id.fml_edit_sponsored).getLayoutParams().height = adHeight;
        }
        this.updateCropView();
        this.menuAdapter = new ItemAdapter(this.menuItems, this);
        this.menuAdapter.tag = "editMain";
        this.menuAdapter.clickListener = this.menuClickListener;
        this.menuRecyclerView = (RecyclerView) this.findViewById(R.id.rcvMenu);
        // Up to five items fill one grid row with one column per item; more items scroll
        // horizontally with 20 px spacing. The nine-item list above takes the horizontal branch.
        if (this.menuItems.size() <= 5) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            this.menuAdapter.layoutParams = layoutParams;
            GridLayoutManager layoutManager = new GridLayoutManager(this, this.menuItems.size(), GridLayoutManager.VERTICAL, false);
            this.menuRecyclerView.setLayoutManager(layoutManager);
        } else {
            // Set LayoutManager Recycle View (menu)
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            menuRecyclerView.setLayoutManager(layoutManager);

            // Set Space decoration (menu)
            int spaceInPixels = 20;
            menuRecyclerView.addItemDecoration(new SpaceItemDecoration(spaceInPixels));
        }


        menuRecyclerView.setHasFixedSize(true);
        menuRecyclerView.setAdapter(menuAdapter);

        this.toolsCard = (CardView) this.findViewById(R.id.viewTools);
        this.toolsRecyclerView = (RecyclerView) this.findViewById(R.id.rcvTools);
        // Four columns, and the divider decoration is given the same count; the twelve tools below
        // fill three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        Drawable horizontalDecoration = ContextCompat.getDrawable(EditActivity.this, R.drawable.line_divider);
        Drawable verticalDecoration = ContextCompat.getDrawable(EditActivity.this, R.drawable.line_divider);
        toolsRecyclerView.addItemDecoration(new DividerItemDecoration(horizontalDecoration, verticalDecoration, 4));
        this.toolsRecyclerView.setLayoutManager(layoutManager);
        this.toolsRecyclerView.setHasFixedSize(true);

        // init list tool items
        this.toolItems = new ArrayList<>();
        this.toolItems.add(new ToolItem(R.drawable.ic_crop, R.drawable.ic_main_crop_active, this.getString(R.string.crop)));
        this.toolItems.add(new ToolItem(R.drawable.ic_main_free_crop, R.drawable.ic_main_free_crop_active, this.getString(R.string.free_crop)));
        this.toolItems.add(new ToolItem(R.drawable.ic_dispersion, R.drawable.ic_main_dispersion_active, this.getString(R.string.dispersion)));
        this.toolItems.add(new ToolItem(R.drawable.ic_clone, R.drawable.ic_main_clone_active, this.getString(R.string.clone)));
        this.toolItems.add(new ToolItem(R.drawable.ic_stretch, R.drawable.ic_main_stretch_active, this.getString(R.string.stretch)));
        this.toolItems.add(new ToolItem(R.drawable.ic_main_motion, R.drawable.ic_main_motion_active, this.getString(R.string.motion)));
        this.toolItems.add(new ToolItem(R.drawable.ic_adjust, R.drawable.ic_main_adjust_active, this.getString(R.string.adjust)));
        this.toolItems.add(new ToolItem(R.drawable.ic_main_enhance, R.drawable.ic_main_enhance_active, this.getString(R.string.enhance)));
        this.toolItems.add(new ToolItem(R.drawable.ic_blur, R.drawable.ic_main_blur_active, this.getString(R.string.tilt_shift)));
        this.toolItems.add(new ToolItem(R.drawable.ic_main_erspective, R.drawable.ic_main_perspective_active, this.getString(R.string.perspective)));
        this.toolItems.add(new ToolItem(R.drawable.ic_main_resize, R.drawable.ic_main_resize_active, this.getString(R.string.resize)));
        this.toolItems.add(new ToolItem(R.drawable.ic_main_rotate, R.drawable.ic_main_rotate_active, this.getString(R.string.rotate)));

        // init toolsAdapter
        this.toolsAdapter = new ItemAdapter(this.toolItems, this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.toolsAdapter.layoutParams = layoutParams;
        this.toolsAdapter.clickListener = this.toolsClickListener;
        this.toolsAdapter.selectable = true;
        this.toolsRecyclerView.setAdapter(this.toolsAdapter);
        this.toolsAdapter.backgroundColorRes = R.color.background_tools;

        this.undoButton = (ImageButton) this.findViewById(R.id.btnUndo);
        this.redoButton = (ImageButton) this.findViewById(R.id.btnRedo);

        this.maskUndoView = this.findViewById(R.id.maskUndo);
        this.maskRedoView = this.findViewById(R.id.maskRedo);
        this.maskView = this.findViewById(R.id.mask);

        // Undo drops the top of undoStack but keeps it in redoStack, then rebuilds currentBitmap
        // and rewrites "temp". It does nothing at one entry, so the loaded image is never removed.
        // Example: [O, A, B] becomes [O, A] while redoStack stays [O, A, B].
        this.undoButton.setOnClickListener((vx) -> {
            if (undoStack.size() - 1 != 0) {
                undoStack.remove(undoStack.size() - 1);
                updateRedoButton();
                updateUndoButton();
                refreshCurrentBitmap();
                saveTempImage();
            }
        });
        // Redo is possible while undoStack is shorter. The entry of redoStack at index
        // undoStack.size() is the next undone state. Example: undo [O, A] and redo [O, A, B] give
        // undoSize 2, so B is appended.
        this.redoButton.setOnClickListener((vx) -> {
            int undoSize = undoStack.size();
            int redoSize = redoStack.size();
            if (undoSize != redoSize) {
                undoStack.add(redoStack.get(undoSize));
                updateRedoButton();
                updateUndoButton();
                refreshCurrentBitmap();
                updateCropView();
                saveTempImage();
            }
        });

        // Cancel asks before finishing, with no save. Save writes currentBitmap to a new PNG on a
        // background thread.
        this.cancelButton.setOnClickListener((vx) -> {
            this.confirmExit();
        });
        this.saveButton.setOnClickListener((vx) -> {
            new SaveImageTask().execute();
        });

        // Opens the tool named by the "request" extra. Codes 102 to 105 open a tool but leave
        // shouldFinish false, so the editor stays open afterwards. Every other handled code sets
        // shouldFinish before calling the opener, because some paths read it during opening, such
        // as SlimBodyTask adding "ShowAds".
        switch (this.requestCode) {
            case 229:
                this.shouldFinish = true;
                openOverlay2();
                break;
            case 102:
                this.openStickers();
                break;
            case 103:
                this.openFrame();
                break;
            case 104:
                this.openBackground();
                break;
            case 105:
                this.openFreeCrop();
                break;
            case 201:
                this.shouldFinish = true;
                this.openCrop();
                break;
            case 202:
                this.shouldFinish = true;
                this.openFreeCrop();
                break;
            case 203:
                this.shouldFinish = true;
                this.openDispersion();
                break;
            case 205:
                this.shouldFinish = true;
                this.calloutFragment = CalloutFragment.newInstance(null, null);
                this.calloutFragment.sourceBitmap = this.currentBitmap;
                this.showFragment(this.calloutFragment, "calloutFragment");
                break;
            case 206:
                this.shouldFinish = true;
                this.openClone();
                break;
            case 207:
                this.shouldFinish = true;
                this.openStretch();
                break;
            case 208:
                this.shouldFinish = true;
                this.openMotion();
                break;
            case 209:
                this.shouldFinish = true;
                this.openAdjust();
                break;
            case 210:
                this.shouldFinish = true;
                this.openEnhance();
                break;
            case 211:
                this.shouldFinish = true;
                this.openTiltShift();
                break;
            case 212:
                this.shouldFinish = true;
                this.openPerspective();
                break;
            case 213:
                this.shouldFinish = true;
                this.showResizeDialog();
                break;
            case 214:
                this.shouldFinish = true;
                this.openRotate();
                break;
            case 215:
                this.shouldFinish = true;
                this.openColorSplash();
                break;
            case 216:
                this.shouldFinish = true;
                this.openOverlay();
                break;
            case 217:
                this.shouldFinish = true;
                // Beauty runs the same task as openSlimBody, built inline here.
                new SlimBodyTask(EditActivity.this, EditActivity.this).execute(EditActivity.this.currentBitmap);
                break;
            case 218:
                this.shouldFinish = true;
                this.openStickers();
                break;
            case 219:
                this.shouldFinish = true;
                this.openTextFragment(null, this.currentBitmap);
                break;
            case 220:
                this.shouldFinish = true;
                this.openPhotoFragment("", this.currentBitmap);
                break;
            case 221:
                this.shouldFinish = true;
                this.openFit();
                break;
            case 222:
                this.shouldFinish = true;
                this.openBrush();
                break;
            case 223:
                this.shouldFinish = true;
                this.openBorder();
                break;
            case 224:
                this.shouldFinish = true;
                this.openMask();
                break;
            case 225:
                this.shouldFinish = true;
                this.openDraw();
                break;
            case 226:
                this.shouldFinish = true;
                this.openFrame();
                break;
            case 227:
                this.shouldFinish = true;
                this.openBackground();
                break;
            // All five codes open the same effect screen that openEffect opens.
            case 2041:
            case 2042:
            case 2043:
            case 2044:
            case 2045:
                this.shouldFinish = true;
                this.effectFragment = EffectFragment.newInstance(null, null);
                this.effectFragment.setSourceBitmap(this.currentBitmap);
                this.showFragment(this.effectFragment, "effectFragment");
                break;
            default:
                break;
        }

        // In single-tool mode the mask is shown over the editor from the start.
        if (this.shouldFinish) {
            this.maskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registered under "backgroundFragment", the tag onActivityResult uses to pass an image picked
     * for request 835 to applyBitmap. Both of its images are built from currentBitmap.
     */
    public final void openBackground() {
        this.backgroundFragment = new BackgroundFragment();
        this.backgroundFragment.originalBitmap = Bitmap.createBitmap(this.currentBitmap);
        this.backgroundFragment.editedBitmap = Bitmap.createBitmap(this.currentBitmap);
        this.showFragment(this.backgroundFragment, "backgroundFragment");
    }

    /**
     * Runs FensaZoFragment in "colorSplash" mode. Applying pushes the bitmap, which in single-tool
     * mode also starts the save, and then removes the fragment. Leaving removes it and finishes
     * the activity in single-tool mode. Back is routed to a discard dialog through the
     * "colorSplash" tag.
     */
    public final void openColorSplash() {
        this.colorSplashFragment = new FensaZoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mode", "colorSplash");
        this.colorSplashFragment.setArguments(bundle);
        this.colorSplashFragment.listener = new FensaZoFragment.Listener() {
            @Override
            public void onBitmapChanged(Bitmap bitmap) {
                EditActivity.this.pushEditState(bitmap);

                EditActivity.this.getSupportFragmentManager().beginTransaction().remove(EditActivity.this.colorSplashFragment).commit();

            }

            @Override
            public void onStateChanged(boolean onSaved) {
                EditActivity.this.getSupportFragmentManager().beginTransaction().remove(EditActivity.this.colorSplashFragment).commit();

                if (EditActivity.this.shouldFinish) {
                    EditActivity.this.finish();
                }
            }
        };

        this.colorSplashFragment.sourceBitmap = this.currentBitmap;
        this.showFragment(this.colorSplashFragment, "colorSplash");
    }

    /**
     * An overlay fragment still registered under its tag is shown again as it is; only a new one
     * gets currentBitmap and the save callback. The callback works like the color splash one but
     * closes through finishIfNeeded. Images picked for it return as request 8228 and
     * onActivityResult adds them as overlay stickers.
     */
    public final void openOverlay() {
        this.overlayFragment = (OverlayFragment) getSupportFragmentManager().findFragmentByTag("overlayFragment");
        if (this.overlayFragment == null) {
            this.overlayFragment = new OverlayFragment();
            this.overlayFragment.sourceBitmap = this.currentBitmap;
            this.overlayFragment.saveCallback = new FensaZoFragment.Listener() {
                @Override
                public void onBitmapChanged(Bitmap bitmap) {
                    EditActivity.this.pushEditState(bitmap);

                    EditActivity.this.getSupportFragmentManager().beginTransaction().remove(EditActivity.this.overlayFragment).commit();

                }

                @Override
                public void onStateChanged(boolean onSaved) {
                    EditActivity.this.getSupportFragmentManager().beginTransaction().remove(EditActivity.this.overlayFragment).commit();
                    EditActivity.this.finishIfNeeded();
                }
            };
            this.showFragment(this.overlayFragment, "overlayFragment");
        } else {
            this.showFragment(this.overlayFragment, "overlayFragment");
        }

    }

    /**
     * Unlike openOverlay, the source bitmap is refreshed on a reused fragment as well.
     */
    public final void openOverlay2() {
        this.overlay2Fragment = (Overlay2Fragment) getSupportFragmentManager().findFragmentByTag("overlay2Fragment");
        if (this.overlay2Fragment == null) {
            this.overlay2Fragment = new Overlay2Fragment();
        }
        this.overlay2Fragment.sourceBitmap = this.currentBitmap;
        this.showFragment(this.overlay2Fragment, "overlay2Fragment");
    }

    /**
     * "photoFragment" is the tag that applyPhotoResult and onBackPressed look up.
     */
    public void openPhotoFragment(String from, Bitmap bitmap) {
        this.addPhotoFragment = new AddPhotoDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        this.addPhotoFragment.setArguments(bundle);
        this.addPhotoFragment.sourceBitmap = bitmap;
        this.showFragment(this.addPhotoFragment, "photoFragment");
    }

    @Override
    public void openEnhance() {
        this.enhanceFragment = new EnhanceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        this.enhanceFragment.setArguments(bundle);
        this.enhanceFragment.sourceBitmap = this.currentBitmap;
        this.enhanceFragment.workingBitmap = Bitmap.createBitmap(this.currentBitmap);
        this.showFragment(this.enhanceFragment, "enhanceFragment");
    }

    @Override
    public void openText() {
        this.openTextFragment(null, this.currentBitmap);
    }

    @Override
    public void openPerspective() {
        this.perspectiveFragment = new PerspectiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        this.perspectiveFragment.setArguments(bundle);
        this.perspectiveFragment.sourceBitmap = this.currentBitmap;
        this.showFragment(this.perspectiveFragment, "perspectiveFragment");
    }

    @Override
    public void openAdjust() {
        this.adjustFragment = AdjustFragment.newInstance(null, null);
        this.adjustFragment.setSourceBitmap(this.currentBitmap);
        this.showFragment(this.adjustFragment, "adjustFragment");
    }

    /**
     * Reuses a FreeCropFragment already registered under "freeCropFragment", whichever flag it was
     * created with; only a newly created one gets true. The current bitmap is set in both cases.
     */
    @Override
    public void openDispersion() {
        this.freeCropFragment = (FreeCropFragment) this.getSupportFragmentManager().findFragmentByTag("freeCropFragment");
        if (this.freeCropFragment == null) {
            this.freeCropFragment = FreeCropFragment.newInstance(this.imagePath, true);
        }

        this.freeCropFragment.sourceBitmap = this.currentBitmap;
        this.showFragment(this.freeCropFragment, "freeCropFragment");
    }

    @Override
    public void openCallout() {
        this.calloutFragment = CalloutFragment.newInstance(null, null);
        this.calloutFragment.sourceBitmap = this.currentBitmap;
        this.showFragment(this.calloutFragment, "calloutFragment");
    }

    /**
     * The fragment reports through motionCallback, which pushes the result and clears the back
     * stack.
     */
    @Override
    public void openMotion() {
        this.motionFragment = new MotionEraserFragment();
        this.motionFragment.setArguments(new Bundle());
        this.motionFragment.sourceBitmap = this.currentBitmap;
        this.motionFragment.callback = this.motionCallback;
        this.showFragment(this.motionFragment, "motionFragment");
    }

    @Override
    public void openBorderBitmap() {
        String path = this.imagePath;
        BorderBitmapFragment fragment = new BorderBitmapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putBoolean("dispersion", false);
        fragment.setArguments(bundle);
        this.borderBitmapFragment = fragment;
        Bitmap source = this.currentBitmap;
        // Works on a mutable copy, so scaling and recycling never touch currentBitmap.
        Bitmap copy = source.copy(source.getConfig(), true);
        Bitmap borderBitmap = Bitmap.createBitmap(642, 642, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(borderBitmap);
        float ratio = (float) copy.getWidth() / (float) copy.getHeight();
        int targetWidth = 512;
        int targetHeight = 512;

        // Fit the image into a 512x512 box, centered on a 642x642 canvas
        if ((float) targetWidth / (float) targetHeight > ratio) {
            // Example: 1000x500 has ratio 2.0, which 1.0 does not exceed, so height becomes
            // (int)(512 / 2.0) = 256 and the 512x256 image is drawn at (65, 193). 500x1000 has
            // ratio 0.5, so width becomes 256 and it is drawn at (193, 65).
            targetWidth = (int) ((float) targetHeight * ratio);
        } else {
            targetHeight = (int) ((float) targetWidth / ratio);
        }

        Bitmap scaled = Bitmap.createScaledBitmap(copy, targetWidth, targetHeight, true);
        canvas.drawBitmap(scaled, (float) (642 - scaled.getWidth()) / 2.0F, (float) (642 - scaled.getHeight()) / 2.0F, null);
        // Both temporaries are recycled only after drawBitmap has put their pixels into
        // borderBitmap.
        copy.recycle();
        scaled.recycle();
        fragment.borderBitmap = borderBitmap;
        this.showFragment(this.borderBitmapFragment, "borderBitmapFragment");
    }

    @Override
    public void openMask() {
        this.maskFragment = new MaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        this.maskFragment.setArguments(bundle);
        this.maskFragment.sourceBitmap = this.currentBitmap;
        // Both mask sizes come from currentBitmap, because sourceBitmap is that same object at
        // this point.
        this.maskFragment.maskWidth = this.currentBitmap.getWidth();
        this.maskFragment.maskHeight = this.maskFragment.sourceBitmap.getHeight();
        this.showFragment(this.maskFragment, "maskFragment");
    }

    @Override
    public void openTiltShift() {
        this.tiltShiftFragment = new TiltShiftFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        this.tiltShiftFragment.setArguments(bundle);
        this.tiltShiftFragment.sourceBitmap = this.currentBitmap;
        this.showFragment(this.tiltShiftFragment, "tiltShiftFragment");
    }

    /**
     * Routes results by request code. 88 is slim body, returned as a private file named in the
     * result. 12 is crop, 21 clone and 999 stretch, all returned through the private "temp" file.
     * 835 is a background image pick and 8228 an overlay image pick. Only RESULT_OK results are
     * applied, and any other result closes the activity in single-tool mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String file;
            if (requestCode == 88) {
                file = data.getStringExtra("Result_Image_URI");
                try {
                    // openFileInput reads the extra as a file name in this app's private files
                    // directory, so it must not contain a path separator.
                    FileInputStream iStr = openFileInput(file);
                    Bitmap bitmap = BitmapFactory.decodeStream(iStr);
                    // A file that decodes to nothing is no edit.
                    if (bitmap != null) pushEditState(bitmap);
                    iStr.close();
                    // The result file is deleted once it has been read. If any step throws,
                    // the edit is skipped and the file is kept.
                    deleteFile(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Crop (12), clone (21) and stretch (999) are handled together in the else branch
                // below, which reads "temp".
                if (requestCode != 999 && requestCode != 12 && requestCode != 21) {
                    if (requestCode == 835) {
                        // The picked image goes to the background fragment only if one is still
                        // registered under its tag; it is not added to the history here.
                        file = FileUtils.getPath(this, data.getData());
                        Bitmap backgroundBitmap = BitmapFactory.decodeFile(file);
                        BackgroundFragment fragment = (BackgroundFragment) this.getSupportFragmentManager().findFragmentByTag("backgroundFragment");
                        if (fragment != null) {
                            fragment.applyBitmap(backgroundBitmap);
                        }
                    } else if (requestCode == 8228) {
                        OverlayFragment fragment = this.overlayFragment;
                        if (fragment != null) {
                            file = FileUtils.getPath(this, data.getData());
                            Bitmap bmp = BitmapFactory.decodeFile(file);
                            // The picked image is copied into a new bitmap of the same size and
                            // config, so the decoded source can be recycled below while the copy,
                            // or its scaled version, is kept.
                            Bitmap overlayBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
                            new Canvas(overlayBitmap).drawBitmap(bmp, 0.0F, 0.0F, null);
                            // This bounds the larger side to 1000 px with the ratio kept. For
                            // example, a 2000x1500 image becomes 1000x750 and 1500x2000 750x1000.
                            if (overlayBitmap.getWidth() > 1000 && overlayBitmap.getWidth() >= overlayBitmap.getHeight()) {
                                overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, 1000,
                                        (int) (1000.0F / ((float) bmp.getWidth() / bmp.getHeight())), false);
                            } else if (overlayBitmap.getHeight() > 1000) {
                                overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap,
                                        (int) ((float) bmp.getWidth() / bmp.getHeight() * 1000.0F), 1000, false);
                            }
                            bmp.recycle();
                            // The delete and zoom icons are decoded once and kept on the fragment
                            // for later stickers.
                            if (fragment.deleteIcon == null) {
                                fragment.deleteIcon = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_delete);
                            }
                            if (fragment.zoomIcon == null) {
                                fragment.zoomIcon = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_zoom);
                            }
                            // The new sticker is added to the fragment's container, placed by a
                            // fit-center matrix for the screen size, drawn at alpha 100 and made
                            // the selected sticker.
                            StickerItem sticker = new StickerItem(fragment.getContext(), overlayBitmap, null, fragment.deleteIcon,
                                    fragment.zoomIcon, "", null);
                            sticker.setStickerViewEditModeListener(fragment.stickerStageListener);
                            sticker.overlayMode = true;
                            fragment.stickerContainer.addView(sticker);
                            Matrix matrix = AppUtils.getFitCenterMatrix(sticker.getSavedStickerBitmap(), fragment.getResources().getDisplayMetrics().widthPixels,
                                    fragment.getResources().getDisplayMetrics().heightPixels);
                            float[] center = {sticker.getSavedStickerBitmap().getWidth() / 2.0F,
                                    sticker.getSavedStickerBitmap().getHeight() / 2.0F};
                            // Mapping the centre first makes the 0.4 scale shrink the sticker
                            // around the point where fit-center put its middle, not around the
                            // bitmap origin.
                            matrix.mapPoints(center);
                            matrix.postScale(0.4F, 0.4F, center[0], center[1]);
                            sticker.setMatix(matrix);
                            sticker.setBitmapAlpha(100);
                            sticker.setViewSelected(true);
                            fragment.selectedSticker = sticker;
                        }
                    }
                } else {
                    Bitmap result = null;
                    try {
                        FileInputStream iStr = EditActivity.this.openFileInput("temp");
                        result = BitmapFactory.decodeStream(iStr);
                        iStr.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Only a decoded "temp" is pushed; a missing or undecodable one leaves the
                    // history as it is.
                    if (result != null) pushEditState(result);
                }
            }
        } else if (this.shouldFinish) {
            // A result other than RESULT_OK in single-tool mode ends the editor, since it was
            // opened only for that tool.
            this.finish();
        }

        // Checked for every result, whatever its result code.
        if (requestCode == 256) {
            this.ratingHelper = new RatingHelper(this);
        }

    }

    /**
     * Back goes to the first visible fragment in this fixed order of tags. A fragment that is
     * registered but not visible is skipped, and when several are visible the earlier tag wins. If
     * none is visible the user is asked to confirm leaving.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = this.getSupportFragmentManager();
        // The blur screen is treated as finished with onStateChanged(true) instead of asking.
        if (hasFragment(fm, "blurFragment")) {
            Fragment fragment = fm.findFragmentByTag("blurFragment");
            if (fragment instanceof FensaZoFragment) {
                FensaZoFragment frag = (FensaZoFragment) fragment;
                if (frag.listener != null) {
                    frag.listener.onStateChanged(true);
                }
            }
        } else if (hasFragment(fm, "effectFragment")) {
            Fragment fragment = fm.findFragmentByTag("effectFragment");
            // A type mismatch here ends back handling without falling through to later tags or
            // confirmExit; the other early returns below work the same way.
            if (!(fragment instanceof EffectFragment)) {
                return;
            }

            ((EffectFragment) fragment).onBackPressed();
        } else if (hasFragment(fm, "adjustFragment")) {
            Fragment fragment = fm.findFragmentByTag("adjustFragment");
            if (!(fragment instanceof AdjustFragment)) {
                return;
            }

            ((AdjustFragment) fragment).onBackPressed();
        } else if (hasFragment(fm, "stickerFragment")) {
            Fragment fragment = fm.findFragmentByTag("stickerFragment");
            if (fragment instanceof StickerFragment) {
                ((StickerFragment) fragment).onBackPressed();
            }
        } else if (hasFragment(fm, "textFragment")) {
            Fragment fragment = fm.findFragmentByTag("textFragment");
            if (fragment instanceof TextFragment) {
                ((TextFragment) fragment).onBackPressed();
            }
        } else if (hasFragment(fm, "galleryFragment")) {
            Fragment fragment = fm.findFragmentByTag("galleryFragment");
            if (fragment instanceof GalleryChooserFragment) {
                ((GalleryChooserFragment) fragment).closeGallery();
            }
        } else if (hasFragment(fm, "perspectiveFragment")) {
            Fragment fragment = fm.findFragmentByTag("perspectiveFragment");
            if (!(fragment instanceof PerspectiveFragment)) {
                return;
            }

            ((PerspectiveFragment) fragment).onBackPressed();
        } else if (hasFragment(fm, "tiltShiftFragment")) {
            Fragment fragment = fm.findFragmentByTag("tiltShiftFragment");
            if (!(fragment instanceof TiltShiftFragment)) {
                return;
            }

            ((TiltShiftFragment) fragment).onBackPressed();
        } else if (hasFragment(fm, "enhanceFragment")) {
            Fragment fragment = fm.findFragmentByTag("enhanceFragment");
            if (!(fragment instanceof EnhanceFragment)) {
                return;
            }

            ((EnhanceFragment) fragment).onBackPressed();
        } else if (hasFragment(fm, "motionFragment")) {
            Fragment fragment = fm.findFragmentByTag("motionFragment");
            if (fragment instanceof MotionEraserFragment) {
                MotionEraserFragment motion = (MotionEraserFragment) fragment;
                // Motion, color splash and overlay screens show the same discard dialog, and the
                // button choice is passed to the fragment's onDialogClick.
                AppUtils.showConfirmDialog(motion.getActivity(), null,
                    motion.getString(R.string.discard_unsave_change),
                    motion.getString(R.string.discard), true, true,
                    (dialog, which) -> motion.onDialogClick(dialog, which));
            }
        } else if (hasFragment(fm, "freeCropFragment")) {
            Fragment fragment = fm.findFragmentByTag("freeCropFragment");
            if (!(fragment instanceof FreeCropFragment)) {
                return;
            }

            ((FreeCropFragment) fragment).onBackPressed();
        } else if (hasFragment(fm, "borderBitmapFragment")) {
            Fragment fragment = fm.findFragmentByTag("borderBitmapFragment");
            if (!(fragment instanceof BorderBitmapFragment)) {
                return;
            }

            ((BorderBitmapFragment) fragment).onBackPressed();
        } else if (hasFragment(fm, "frameFragment")) {
            Fragment fragment = fm.findFragmentByTag("frameFragment");
            if (fragment instanceof FrameFragment) {
                ((FrameFragment) fragment).onBackPressed();
            }
        } else if (hasFragment(fm, "drawImageFragment")) {
            Fragment fragment = fm.findFragmentByTag("drawImageFragment");
            if (fragment instanceof DrawImageFragment) {
                ((DrawImageFragment) fragment).onBackPressed();
            }
        } else if (hasFragment(fm, "maskFragment")) {
            Fragment fragment = fm.findFragmentByTag("maskFragment");
            if (!(fragment instanceof MaskFragment)) {
                return;
            }

            ((MaskFragment) fragment).onBackPressed();
        } else if (hasFragment(fm, "borderFragment")) {
            Fragment fragment = fm.findFragmentByTag("borderFragment");
            if (!(fragment instanceof BorderFragment)) {
                return;
            }

            ((BorderFragment) fragment).onBackPressed();
        } else if (hasFragment(fm, "brushFragment")) {
            Fragment fragment = fm.findFragmentByTag("brushFragment");
            if (!(fragment instanceof BrushFragment)) {
                return;
            }

            ((BrushFragment) fragment).onBackPressed();
        } else if (hasFragment(fm, "fitFragment")) {
            Fragment fragment = fm.findFragmentByTag("fitFragment");
            if (!(fragment instanceof FitFragment)) {
                return;
            }

            ((FitFragment) fragment).onBackPressed();
        } else if (hasFragment(fm, "rotateFragment")) {
            Fragment fragment = fm.findFragmentByTag("rotateFragment");
            if (!(fragment instanceof RotateFragment)) {
                return;
            }

            ((RotateFragment) fragment).onBackPressed();
        } else if (hasFragment(fm, "calloutFragment")) {
            Fragment fragment = fm.findFragmentByTag("calloutFragment");
            if (fragment instanceof CalloutFragment) {
                ((CalloutFragment) fragment).onBackPressed();
            }
        } else if (hasFragment(fm, "calloutDetailsFrament")) {
            // The tag is matched exactly as written; a fragment must be added under
            // "calloutDetailsFrament" to reach this branch.
            Fragment fragment = fm.findFragmentByTag("calloutDetailsFrament");
            if (fragment instanceof CalloutDetailsFragment) {
                ((CalloutDetailsFragment) fragment).onBackPressed();
            }
        } else if (hasFragment(fm, "photoFragment")) {
            Fragment fragment = fm.findFragmentByTag("photoFragment");
            if (fragment instanceof AddPhotoDetailsFragment) {
                ((AddPhotoDetailsFragment) fragment).onBackPressed();
            }
        } else if (hasFragment(fm, "textDrawFragment")) {
            Fragment fragment = fm.findFragmentByTag("textDrawFragment");
            if (fragment instanceof TextDrawFragment) {
                TextDrawFragment frag = (TextDrawFragment) fragment;
                frag.cancelEditing();
            }
        } else if (hasFragment(fm, "backgroundFragment")) {
            Fragment fragment = fm.findFragmentByTag("backgroundFragment");
            if (fragment instanceof BackgroundFragment) {
                ((BackgroundFragment) fragment).handleBackPressed();
            }
        } else if (hasFragment(fm, "colorSplash")) {
            // The cast expects the "colorSplash" tag to hold only a FensaZoFragment, as
            // openColorSplash registers it.
            FensaZoFragment frag = (FensaZoFragment) fm.findFragmentByTag("colorSplash");
            AppUtils.showConfirmDialog(frag.getActivity(), null,
                frag.getString(R.string.discard_unsave_change),
                frag.getString(R.string.discard), true, true,
                (dialog, which) -> frag.onDialogClick(dialog, which));
        } else if (hasFragment(fm, "overlay2Fragment")) {
            ((Overlay2Fragment) fm.findFragmentByTag("overlay2Fragment")).onBackPressed();
        } else if (hasFragment(fm, "overlayFragment")) {
            OverlayFragment fragment = (OverlayFragment) fm.findFragmentByTag("overlayFragment");
            AppUtils.showConfirmDialog(fragment.getActivity(), null,
                fragment.getString(R.string.discard_unsave_change),
                fragment.getString(R.string.discard), true, true,
                (dialog, which) -> fragment.onDialogClick(dialog, which));
        } else {
            confirmExit();
        }
    }

    @Override
    public void openAddPhoto() {
        openPhotoFragment("", currentBitmap);
    }

    @Override
    public void openBrush() {
        this.brushFragment = new BrushFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        this.brushFragment.setArguments(bundle);
        this.brushFragment.sourceBitmap = this.currentBitmap;
        this.showFragment(this.brushFragment, "brushFragment");
    }

    @Override
    public void openDraw() {
        this.drawImageFragment = new DrawImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        this.drawImageFragment.setArguments(bundle);
        this.drawImageFragment.sourceBitmap = this.currentBitmap;
        this.showFragment(this.drawImageFragment, "drawImageFragment");
    }

    @Override
    public void openRotate() {
        String path = this.imagePath;
        RotateFragment fragment = new RotateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        fragment.setArguments(bundle);
        this.rotateFragment = fragment;
        this.rotateFragment.sourceBitmap = this.currentBitmap;
        this.showFragment(this.rotateFragment, "rotateFragment");
    }

    @Override
    public void openEffect() {
        this.effectFragment = EffectFragment.newInstance(null, null);
        this.effectFragment.setSourceBitmap(this.currentBitmap);
        this.showFragment(this.effectFragment, "effectFragment");
    }

    /**
     * Builds the resize dialog around the current size. WidthTextWatcher and HeightTextWatcher
     * each get the field they watch and the other field, and ResizeConfirmListener gets both
     * fields and the dialog, so the sizing logic is theirs. Cancel goes through
     * DismissClickListener.
     */
    @Override
    public void showResizeDialog() {
        String title = this.getString(R.string.custom_crop_ratio);
        String positiveText = this.getString(R.string.resize);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_resize, null);
        AlertDialog dialog = (new AlertDialog.Builder(this)).create();
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        if (!TextUtils.isEmpty("")) {
            dialog.setMessage("");
        }

        dialog.setCancelable(true);
        EditText widthText = (EditText) dialogView.findViewById(R.id.edtWidth);
        EditText heightText = (EditText) dialogView.findViewById(R.id.edtHeight);
        // Size and ratio are read again from currentBitmap, since edits after initViews may have
        // changed them.
        this.imageWidth = this.currentBitmap.getWidth();
        this.imageHeight = this.currentBitmap.getHeight();
        this.aspectRatio = (float) this.imageWidth / (float) this.imageHeight;
        widthText.setText(String.valueOf(this.imageWidth));
        heightText.setText(String.valueOf(this.imageHeight));
        widthText.addTextChangedListener(new WidthTextWatcher(this, widthText, this, heightText));
        heightText.addTextChangedListener(new HeightTextWatcher(this, heightText, this, widthText));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new ResizeConfirmListener(this, widthText, heightText, dialog));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DismissClickListener(this, dialog));
        dialog.setView(dialogView);
        dialog.show();

        // The title colour is set after show(), once the title view exists. Any failure, such as
        // the view not being found, is only logged.
        try {
            TextView titleView = (TextView) dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
            titleView.setTextColor(this.getResources().getColor(R.color.blue));
        } catch (Exception e) {
            Log.d("DialogUtils", "showDialogResize: " + e);
        }

        // Closes the loading dialog that the menu click showed.
        this.hideLoading();

    }

    @Override
    public void openFrame() {
        this.frameFragment = new FrameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        this.frameFragment.setArguments(bundle);
        this.frameFragment.sourceBitmap = this.currentBitmap;
        this.showFragment(this.frameFragment, "frameFragment");
    }

    @Override
    public void openFit() {
        this.fitFragment = new FitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", null);
        bundle.putString("param2", null);
        this.fitFragment.setArguments(bundle);
        this.fitFragment.sourceBitmap = this.currentBitmap;
        this.showFragment(this.fitFragment, "fitFragment");
    }

    /**
     * The bitmap goes to resultBitmap, not sourceBitmap as in the other openers. "textFragment" is
     * the tag onBackPressed routes to.
     */
    public void openTextFragment(String from, Bitmap bitmap) {
        this.textFragment = new TextFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        this.textFragment.setArguments(bundle);
        this.textFragment.resultBitmap = bitmap;
        this.showFragment(this.textFragment, "textFragment");
    }

    /**
     * applyStickerResult finds this fragment by its "stickerFragment" tag. Opened from the menu,
     * from is "editActivity".
     */
    public void openStickerFragment(String from, Bitmap bitmap) {
        this.showLoadingDialog();
        this.stickerFragment = new StickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        this.stickerFragment.setArguments(bundle);
        this.stickerFragment.sourceBitmap = bitmap;
        this.showFragment(this.stickerFragment, "stickerFragment");
        this.hideLoading();
    }

    /**
     * Adds the fragment on top of what is in llFragmentContainer without replacing it, and puts
     * the transaction on the back stack so popBackStack removes it. Every fragment opener goes
     * through here, so the loading dialog a menu click showed is cancelled 200 ms later.
     */
    public void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.llFragmentContainer, fragment, tag)
                .addToBackStack(null)
                .commit();
        this.hideLoading();
    }

    /**
     * Records a tool result as the new state. If steps were undone, redoStack is first cut back to
     * a copy of undoStack, dropping the undone branch, and then the bitmap is appended to both.
     * Example: undo [O, A] with redo [O, A, B], then push C, gives [O, A, C] in both. Outside
     * single-tool mode "temp" is rewritten for the tools that read files.
     */
    public void pushEditState(Bitmap bitmap) {
        if (this.redoStack.size() > this.undoStack.size()) {
            this.redoStack.clear();
            Iterator iter = this.undoStack.iterator();
            while (iter.hasNext()) {
                this.redoStack.add((Bitmap) iter.next());
            }
        }

        // Both stacks are equal at this point, so the redo mask is shown.
        this.updateRedoButton();
        this.undoStack.add(bitmap);
        this.redoStack.add(bitmap);
        this.runOnUiThread(() -> this.updateUndoButton());
        this.refreshCurrentBitmap();
        // Clearing the flag makes the automatic save run only once. It runs 200 ms later and reads
        // currentBitmap, which refreshCurrentBitmap has already set to the pushed state.
        if (this.shouldFinish) {
            this.maskView.setVisibility(View.VISIBLE);
            this.shouldFinish = false;
            new Handler().postDelayed(() -> new EditActivity.SaveImageTask().execute(), 200L);
        } else {
            this.saveTempImage();
            this.updateCropView();
        }

    }

    /**
     * Removes the fragment that produced the bitmap, then swaps that bitmap into the add-photo
     * fragment's sticker and restores the sticker's matrix, so its placement stays the same. If no
     * add-photo fragment is registered, a toast is shown and the bitmap is not used.
     */
    public void applyPhotoResult(Bitmap bitmap, Fragment fragment) {
        this.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        AddPhotoDetailsFragment photoFragment = (AddPhotoDetailsFragment) this.getSupportFragmentManager().findFragmentByTag("photoFragment");
        if (photoFragment == null) {
            Toast.makeText(this, "Bitmap is error", Toast.LENGTH_SHORT).show();
        } else if (photoFragment.stickerView != null) {
            Matrix tempMatrix = photoFragment.stickerView.getStickerMatrix();
            photoFragment.stickerView.setBitmapSticker(bitmap);
            photoFragment.stickerView.setMatix(tempMatrix);
        }
    }

    public void removeFragment(Fragment fragment) {
        this.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    public void removeFragmentByTag(String fragTag) {
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(fragTag);
        if (fragment != null) {
            this.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Works like applyPhotoResult for the sticker fragment, but the swap runs on the UI thread and
     * the bitmap is also stored in stickerBitmaps under currentStickerId.
     */
    public void applyStickerResult(Bitmap bitmap, Fragment fragment) {
        this.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        StickerFragment sFrag = (StickerFragment) this.getSupportFragmentManager().findFragmentByTag("stickerFragment");
        if (sFrag == null) {
            Toast.makeText(this, "Bitmap is error", Toast.LENGTH_SHORT).show();
        } else {
            this.runOnUiThread(() -> {
                StickerView2 stickerView = sFrag.stickerView;
                if (stickerView != null) {
                    Matrix tempMatrix = stickerView.getStickerMatrix();
                    sFrag.stickerView.setBitmapSticker(bitmap);
                    sFrag.stickerView.setMatix(tempMatrix);
                    sFrag.stickerBitmaps.put(sFrag.currentStickerId, bitmap);
                }
            });
        }
    }

    /**
     * Copies the bitmap into a new one of the same size and config. If the width exceeds 1000 it
     * scales to width 1000; otherwise, if the height exceeds 1000, it scales to height 1000,
     * keeping the ratio. Examples: 2000x1500 has ratio 1.333 and becomes 1000x750; 800x1600 has
     * ratio 0.5 and becomes 500x1000; 900x900 is only copied.
     */
    public static Bitmap limitBitmapSize(Bitmap bitmap) {
        Bitmap limitedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(limitedBitmap);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);

        if (limitedBitmap.getWidth() > 1000) {
            float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            limitedBitmap = Bitmap.createScaledBitmap(limitedBitmap, 1000, (int) (1000 / ratio), false);
        } else if (limitedBitmap.getHeight() > 1000) {
            float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            limitedBitmap = Bitmap.createScaledBitmap(limitedBitmap, (int) (1000 * ratio), 1000, false);
        }

        // The input is recycled, so callers must use only the returned bitmap.
        bitmap.recycle();
        return limitedBitmap;
    }

    @Override
    public void initPresenter() {
        this.presenter = new EffectPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_activity;
    }

    @Override
    public BasePresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public BaseView getEditorView() {
        return this;
    }

    /**
     * Builds a new UCropView on every call and replaces the editor's content with it. The image is
     * shown at its own aspect ratio, with the crop overlay hidden and rotation off, so it serves
     * as a preview. It runs after every change of currentBitmap, because refreshCurrentBitmap is
     * the only place that sets it.
     */
    public void updateCropView() {
        this.imageWidth = this.currentBitmap.getWidth();
        this.imageHeight = this.currentBitmap.getHeight();
        this.cropView = new UCropView(this, null, 0, 0);
        GestureCropImageView cropImageView = this.cropView.getCropImageView();
        cropImageView.setTargetAspectRatio((float) this.imageWidth / (float) this.imageHeight);
        OverlayView overlayView = this.cropView.getOverlayView();
        overlayView.setVisibility(View.INVISIBLE);
        overlayView.setTargetAspectRatio((float) this.imageWidth / (float) this.imageHeight);
        cropImageView.setImageBitmap(this.currentBitmap);
        cropImageView.setRotateEnabled(false);
        this.editorContainer.removeAllViews();
        this.editorContainer.addView(this.cropView);
    }

    // The redo mask stays visible while there is nothing to redo
    public final void updateRedoButton() {
        // Redo is available exactly when redoStack is longer than undoStack, and then its mask is
        // hidden. Until initViews has found both mask views, this and updateUndoButton change
        // nothing.
        if (this.maskRedoView != null && this.maskUndoView != null) {
            if (this.undoStack.size() < this.redoStack.size()) {
                this.maskRedoView.setVisibility(View.INVISIBLE);
            } else {
                this.maskRedoView.setVisibility(View.VISIBLE);
            }
        }
    }

    // The undo mask stays visible while only the original image is left
    public final void updateUndoButton() {
        if (this.maskRedoView != null && this.maskUndoView != null) {
            if (this.undoStack.size() > 1) {
                this.maskUndoView.setVisibility(View.INVISIBLE);
            } else {
                this.maskUndoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used on cancel paths: in single-tool mode, leaving the tool also leaves the editor.
     */
    public void finishIfNeeded() {
        if (this.shouldFinish) {
            this.finish();
        }
    }

    public void hideLoading() {
        // The 200 ms delay lets a dialog that was just shown be cancelled after it appears. It
        // also stops the animation.
        this.handler.postDelayed(() -> {
            this.loadingDialog.cancel();
            this.loadingAnimation.cancelAnimation();
        }, 200L);
    }

    /**
     * Chooses the action by comparing the item's title with string resources in a fixed if-else
     * order, so the first match wins; the border-bitmap item is matched by icon before the border
     * title. Every item except Tools hides the tools panel and shows the loading dialog. That
     * dialog is later cancelled by showFragment or showResizeDialog, or by onResume when an
     * activity returns.
     */
    public class MenuClickListener implements ItemAdapter.ItemClickListener {

        @Override
        public void onItemClick(int index) {
            // Get selected menu item
            ToolItem menuItem = menuItems.get(index);
            String tag = menuItem.title;
            int iconId = menuItem.iconRes;

            // Show loading dialog
            if (!tag.equals(getResources().getString(R.string.tools))) {
                if (toolsCard.getVisibility() == View.VISIBLE) {
                    AppUtils.hidePanel(toolsCard);
                    menuAdapter.collapse();
                }
                showLoadingDialog();
            }

            // Tools only toggles the panel; opening it plays a 700 ms zoom-in from the left.
            if (tag.equals(getString(R.string.tools))) {
                // Open tools
                if (toolsCard.getVisibility() == View.VISIBLE) {
                    AppUtils.hidePanel(toolsCard);
                } else {
                    View card = toolsCard;
                    YoYo.with(Techniques.ZoomInLeft).duration(700L).playOn(card);
                    card.setVisibility(View.VISIBLE);
                }
            } else if (tag.equals(getString(R.string.effect))) {
                // Open effect screen
                presenter.view.openEffect();
            } else if (tag.equals(getString(R.string.beauty))) {
                // Open beauty screen
                presenter.view.openSlimBody();
            } else if (tag.equals(getString(R.string.sticker))) {
                // Open sticker screen
                presenter.view.openStickers();
            } else if (tag.equals(getString(R.string.text))) {
                // Open text screen
                presenter.view.openText();
            } else if (tag.equals(getString(R.string.add_photo))) {
                // Open add photo screen
                presenter.view.openAddPhoto();
            } else if (tag.equals(getString(R.string.fit))) {
                // Open fit screen
                presenter.view.openFit();
            } else if (tag.equals(getString(R.string.brush))) {
                // Open brush screen
                presenter.view.openBrush();
            } else if (iconId == R.drawable.ic_border_bitmap) {
                // Open border bitmap screen
                openBorderBitmap();
            } else if (tag.equals(getString(R.string.border))) {
                // Open border screen
                presenter.view.openBorder();
            } else if (tag.equals(getString(R.string.mask))) {
                // Open mask screen
                presenter.view.openMask();
            } else if (tag.equals(getString(R.string.draw))) {
                // Open draw screen
                presenter.view.openDraw();
            } else if (tag.equals(getString(R.string.frame))) {
                // Open frame screen
                presenter.view.openFrame();
            } else if (tag.equals(getString(R.string.callout))) {
                // Open callout screen
                presenter.view.openCallout();
            } else if (tag.equals(getString(R.string.backgroud_lable))) {
                // Open background screen
                openBackground();
            } else if (tag.equals(getString(R.string.adjust))) {
                // Open adjust screen
                openAdjust();
            } else if (tag.equals(getString(R.string.crop))) {
                // Open crop screen
                presenter.view.openCrop();
                // Crop starts another activity, so the loading dialog stays up until onResume
                // cancels it on return, outside single-tool mode.
                return;
            } else if (tag.equals(getString(R.string.color_splash_lable))) {
                // Open color splash screen
                openColorSplash();
            } else if (tag.equals(getString(R.string.overlay_lable))) {
                // Open overlay screen
                openOverlay();
            } else if (tag.equals(getResources().getString(R.string.overlay_list_lable))) {
                // Open overlay screen
                openOverlay2();
            } else if (tag.equals(getResources().getString(R.string.crop))) {
                // Open crop image
                openCrop();
            } else if (tag.equals(getResources().getString(R.string.free_crop))) {
                // Open free crop
                openFreeCrop();
            } else if (tag.equals(getResources().getString(R.string.dispersion))) {
                // Open dispersion
                openDispersion();
            } else if (tag.equals(getResources().getString(R.string.clone))) {
                // Open clone image
                openClone();
            } else if (tag.equals(getResources().getString(R.string.stretch))) {
                // Open stretch
                openStretch();
            } else if (tag.equals(getResources().getString(R.string.motion))) {
                // Open motion
                openMotion();
            } else if (tag.equals(getResources().getString(R.string.adjust))) {
                // Open Adjust
                openAdjust();
            } else if (tag.equals(getResources().getString(R.string.enhance))) {
                // Open Enhance
                openEnhance();
            } else if (tag.equals(getResources().getString(R.string.tilt_shift))) {
                // Open Tilt Shift
                openTiltShift();
            } else if (tag.equals(getResources().getString(R.string.perspective))) {
                // Open Perspective
                openPerspective();
            } else if (tag.equals(getResources().getString(R.string.resize))) {
                // Open Resize
                showResizeDialog();
            } else if (tag.equals(getResources().getString(R.string.rotate))) {
                // Open Rotate
                openRotate();
            }

        }
    }

    /**
     * Asks the media scanner to index a saved file. The constructor opens a connection, the scan
     * itself goes through the static scanFile call, and both completion callbacks disconnect the
     * held connection.
     */
    public final class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {
        public String filePath;
        public String mimeType;
        public MediaScannerConnection connection;

        public MediaScanHelper(Context c, File file, String mimeType) {
            this.filePath = file.getAbsolutePath();
            this.mimeType = mimeType;
            this.connection = new MediaScannerConnection(c, this);
            this.connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // SaveImageTask calls this directly right after construction, without waiting for the
            // connection callback.
            MediaScannerConnection.scanFile(EditActivity.this, new String[]{filePath}, new String[]{mimeType},
                                            new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {
                                                    connection.disconnect();
                                                }
                                            });
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }

    }

    /**
     * Saves currentBitmap as a PNG named by the current time in milliseconds. savePath is fixed in
     * onPreExecute and repeats the folder logic of doInBackground, so the two must stay in step
     * for the scan and share steps to find the file.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
        public String savePath;
        public String fileName;

        @Override
        public void onPreExecute() {
            showLoadingDialog();
            this.fileName = System.currentTimeMillis() + ".png";
            this.savePath = StoragePaths.basePath + "/" + EditActivity.this.getString(R.string.save_folder) + "/" + this.fileName;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Read on the background thread, so it is whatever currentBitmap is when the task
            // runs.
            Bitmap bitmap = EditActivity.this.currentBitmap;
            String folderPath = StoragePaths.basePath + "/" + EditActivity.this.getString(R.string.save_folder);
            String name = this.fileName;
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            boolean succeed;
            File savedFolder = new File(folderPath);
            // The result of mkdirs is not used; if the folder is still missing, opening the stream
            // throws FileNotFoundException and the save reports false.
            if (!savedFolder.exists()) {
                savedFolder.mkdirs();
            }

            try (FileOutputStream fos = new FileOutputStream(folderPath + "/" + name)) {
                // PNG is lossless, so the quality of 100 is ignored. succeed is true only when
                // opening, compressing and flushing raise no exception.
                bitmap.compress(format, 100, fos);
                fos.flush();
                succeed = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                succeed = false;
            } catch (IOException e) {
                e.printStackTrace();
                succeed = false;
            }

            return succeed;
        }

        @Override
        public void onPostExecute(Boolean success) {
            // After the loading dialog is cancelled and the scan requested, the interstitial step
            // runs first. Its callback then, on success, opens the share screen with the saved
            // path under "KEY_CHOOSE" and finishes; on failure it shows a toast.
            EditActivity.this.hideLoading();
            (new MediaScanHelper(EditActivity.this, new File(this.savePath), "image/png")).onMediaScannerConnected();

            AdLoader.showInterstitial(EditActivity.this, () -> {
                if (success) {
                    Intent shareIntent = new Intent(EditActivity.this, ShareActivity.class);
                    if (this.savePath != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_CHOOSE", this.savePath);
                        shareIntent.putExtras(bundle);
                        EditActivity.this.startActivity(shareIntent);
                        EditActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    EditActivity.this.finish();
                } else {
                    Toast.makeText(EditActivity.this, "Cannot save this photo", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public final boolean hasFragment(FragmentManager fm, String tag) {
        Fragment frag = fm.findFragmentByTag(tag);
        // Only a fragment that is found and reports isVisible() counts as present.
        return frag != null && frag.isVisible();
    }

    /**
     * Confirming finishes without saving, so the history is lost with the activity.
     */
    public void confirmExit() {
        AppUtils.showConfirmDialog(this, null,
            getString(R.string.discard_unsave_change),
            getString(R.string.discard),
            true, true,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
    }

    /**
     * Writes currentBitmap in the background with BitmapTask; once the save is reported, imagePath
     * points at the private "temp" file. Undo, redo and pushEditState call it outside single-tool
     * saves.
     */
    public void saveTempImage() {
        new BitmapTask(this) {
            @Override
            public void onBitmapSaved() {
                EditActivity.this.imagePath = new File(EditActivity.this.getFilesDir(), "temp").getAbsolutePath();
            }

            @Override
            public void onSaveStarted() {
            }
        }.execute(this.currentBitmap);
    }

    /**
     * undoStack is never empty here, because undo keeps one entry, so the top entry always exists.
     */
    public final void refreshCurrentBitmap() {
        this.currentBitmap = Bitmap.createBitmap(undoStack.get(undoStack.size() - 1));
        updateCropView();
    }

    /**
     * The animation is restarted on each show, because hideLoading cancels it. The window
     * background is cleared after show().
     */
    public void showLoadingDialog() {
        loadingDialog.show();
        loadingAnimation.playAnimation();
        (EditActivity.this.loadingDialog.getWindow()).setBackgroundDrawable(null);
    }

    /**
     * CropActivity gets imagePath and returns as request 12, which onActivityResult reads back
     * from "temp".
     */
    @Override
    public void openCrop() {
        Intent cropIntent = new Intent(this, CropActivity.class);
        cropIntent.putExtra("path", this.imagePath);
        this.startActivityForResult(cropIntent, 12);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * SlimBodyTask saves the current bitmap first and then starts the beauty activity; the result
     * comes back as request 88.
     */
    @Override
    public void openSlimBody() {
        new SlimBodyTask(EditActivity.this, EditActivity.this).execute(EditActivity.this.currentBitmap);
    }

    /**
     * Cancels a loading dialog left from starting an activity; in single-tool mode the dialog is
     * left up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!shouldFinish) {
            hideLoading();
        }
    }

    /**
     * Unlike crop and clone, stretch starts only after BitmapTask has saved the current bitmap,
     * and it gets no path extra; its result is request 999.
     */
    @Override
    public void openStretch() {
        showLoadingDialog();
        new BitmapTask(EditActivity.this) {
            @Override
            public void onBitmapSaved() {
                // Open the stretch screen once the bitmap is saved
                Intent intent = new Intent(EditActivity.this, StretchActivity.class);
                EditActivity.this.startActivityForResult(intent, 999);
                EditActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                EditActivity.this.hideLoading();
            }

            @Override
            public void onSaveStarted() {
            }
        }.execute(EditActivity.this.currentBitmap);
    }

    /**
     * Clone gets imagePath as it stands, the last "temp" written; its result is request 21.
     */
    @Override
    public void openClone() {
        Bundle bundle = new Bundle();
        bundle.putString("path", imagePath);

        Intent intent = new Intent(EditActivity.this, CloneImageActivity.class);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 21);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
