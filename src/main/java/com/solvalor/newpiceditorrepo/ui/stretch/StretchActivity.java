/*
 * Hosts the stretch editor: it loads the working bitmap from the app-private file temp, shows it
 * in a GL surface view, and once the surface exists builds a CGEDeformFilterWrapper on the GL
 * queue and attaches it to the view's image handler. Touches go to DeformTouchListener, which
 * reads the mode, radius and strength fields kept here; the tool grid and the two seek bars change
 * those fields. deformFilter is shared with the touch listener, the runnables and onPause, which
 * releases it and sets it to null, so the touch listener and both runnables check it for null.
 * Done hands the view's result bitmap to DoneAction; undo, redo and grid run their actions through
 * the view's flush.
 */
package com.solvalor.newpiceditorrepo.ui.stretch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;

import com.google.android.gms.ads.AdSize;
import com.solvalor.newpiceditorrepo.custom.ImageHandleGLSurfaceView;
import com.solvalor.newpiceditorrepo.ui.beauty.controls.StartPointSeekBar;
import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import e.v.AppUtils;

import app.common.lib.util.ads.AdLoader;
import app.adlib.core.ads.loader.AdManager;
import app.photo.editor.adapter.ItemAdapter;
import app.photo.editor.base.BaseActivity;
import app.base.BasePresenter;
import app.editor.core.base.BaseView;
import app.photo.editor.model.ToolItem;
import pic.editor.app.ui.stretch.DoneAction;
import pic.editor.app.ui.stretch.GridAction;
import pic.editor.app.ui.stretch.RedoAction;
import pic.editor.app.ui.stretch.StretchSeekBarListener;
import pic.editor.app.ui.stretch.ToolClickListener;
import pic.editor.app.ui.stretch.UndoAction;


import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.view.ImageGLSurfaceView;

public class StretchActivity extends BaseActivity {

    /**
     * Brush radius used by every deform call; pointSeekBar rewrites it in radius mode.
     */
    public float radius = 70.0f;
    /**
     * Brush strength passed with the radius; pointSeekBar rewrites it in strength mode.
     */
    public float strength = 0.1f;
    public int pointMode = 1; // 1 = radius, 2 = strength, 3 = touch disabled

    /**
     * Set to true by DeformTouchListener on touch down.
     */
    public boolean isTouched = false;

    // current image
    public Bitmap currentBitmap;
    /**
     * Null until the surface-created callback builds it, if creation succeeds, and again after
     * onPause.
     */
    public CGEDeformFilterWrapper deformFilter;

    // view
    public ImageHandleGLSurfaceView imageView;
    public SeekBar stretchSeekBar;
    /**
     * Kept so DeformTouchListener can detach it, zero the seek bar and reattach it.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public StartPointSeekBar pointSeekBar;
    public RecyclerView menuRecyclerView;
    public ImageButton gridButton;
    public ImageButton redoButton;
    public ImageButton undoButton;
    public ImageButton doneButton;
    public ImageButton cancelButton;
    public ImageButton demoButton;
    public ImageView demoImage;
    public LinearLayout supportFooter;
    public LinearLayout supportFooter2;
    /**
     * Covers the undo button while no undo is available; maskRedo does the same for redo.
     */
    public View maskUndo;
    public View maskRedo;
    public ProgressBar saveProgress;
    public RelativeLayout layout;
    public ItemAdapter toolAdapter;
    public List<ToolItem> toolItems;

    public ItemAdapter.ItemClickListener toolClickListener;

    // stretch mode
    public enum StretchMode {
        Restore, Forward, Bloat, Wrinkle
    }
    /**
     * Forward matches the tool at position 0, which is selected at start.
     */
    public StretchMode mode = StretchMode.Forward;

    // touch listener
    public View.OnTouchListener deformTouchListener = new DeformTouchListener(this);

    /**
     * Shows each mask when its action is unavailable and hides it otherwise; requires deformFilter
     * to be non-null.
     */
    public static void updateUndoRedoButtons(StretchActivity imageActivity) {
        if (imageActivity.deformFilter.canUndo()) {
            imageActivity.maskUndo.setVisibility(View.INVISIBLE);
        } else {
            imageActivity.maskUndo.setVisibility(View.VISIBLE);
        }

        if (imageActivity.deformFilter.canRedo()) {
            imageActivity.maskRedo.setVisibility(View.INVISIBLE);
        } else {
            imageActivity.maskRedo.setVisibility(View.VISIBLE);
        }
    }

    public void galleryBtnClicked(View view) {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(i, 1);
    }

    // result of pick image
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Large picks are scaled to fit 2048 px: 4096 x 3072 gives ratio max(2, 1.5) = 2 and
        // becomes 2048 x 1536; images within 2048 are kept as decoded. Any exception in opening or
        // decoding shows a toast instead.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try (InputStream stream = this.getContentResolver().openInputStream(intent.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                float ratio = Math.max(width / 2048f, height / 2048f);
                if (ratio > 1.0f) {
                    currentBitmap = Bitmap.createScaledBitmap(bitmap, (int) (width / ratio), (int) (height / ratio), false);
                } else {
                    currentBitmap = bitmap;
                }

                imageView.setImageBitmap(currentBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                MsgUtil.toastMsg(this, "Error: Can not open image");
            }
        }
    }

    public boolean hasChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stretch);

        seekBarListener = new StretchSeekBarListener(this);
        // If the file cannot be read, the activity is finished with a fade transition.
        try (InputStream stream = openFileInput("temp")) {
            currentBitmap = EditActivity.limitBitmapSize(BitmapFactory.decodeStream(stream));
        }
        catch (IOException e) {
            e.printStackTrace();
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        imageView = (ImageHandleGLSurfaceView) findViewById(R.id.mainImageView);
        stretchSeekBar = (SeekBar) findViewById(R.id.seekBarStretch);
        pointSeekBar = (StartPointSeekBar) findViewById(R.id.seekBarPoint);
        pointSeekBar.setProgress(0.0);
        menuRecyclerView = (RecyclerView) findViewById(R.id.rcvMenu);
        gridButton = (ImageButton) findViewById(R.id.gridBtn);
        doneButton = (ImageButton) findViewById(R.id.buttonDone);
        cancelButton = (ImageButton) findViewById(R.id.buttonCancelStretch);
        undoButton = (ImageButton) findViewById(R.id.btnUndo);
        redoButton = (ImageButton) findViewById(R.id.btnRedo);
        demoButton = (ImageButton) findViewById(R.id.btnDemo);
        layout = (RelativeLayout) findViewById(R.id.layout);
        supportFooter = (LinearLayout) findViewById(R.id.supportFooter);
        supportFooter2 = (LinearLayout) findViewById(R.id.supportFooter2);
        saveProgress = (ProgressBar) findViewById(R.id.progressSave);
        demoImage = (ImageView) findViewById(R.id.imvDemo);
        // demoImage keeps the bitmap as loaded, for comparison with the deformed view.
        demoImage.setImageBitmap(currentBitmap);


        maskUndo = findViewById(R.id.maskUndo);
        maskRedo = findViewById(R.id.maskRedo);

        // The filter needs a live GL surface, so it is built here rather than in onCreate.
        imageView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                imageView.setImageBitmap(currentBitmap);

                imageView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        int w = currentBitmap.getWidth();
                        int h = currentBitmap.getHeight();
                        // The filter size is capped at 1280 px per side: 2560 x 1440 gives ratio
                        // min(0.5, 0.889) = 0.5 and a 1280 x 720 filter; smaller images keep their
                        // size.
                        float ratio = Math.min(1280f / w, 1280f / h);
                        if (ratio < 1.0f) {
                            w = (int) (w * ratio);
                            h = (int) (h * ratio);
                        }

                        deformFilter = CGEDeformFilterWrapper.create(w, h, 10);
                        // If creation fails, deformFilter stays null and the touch listener
                        // ignores every touch.
                        if (deformFilter != null) {
                            deformFilter.setUndoSteps(200); // number of undo step
                            CGEImageHandler handler = imageView.getImageHandler();
                            handler.setFilterWithAddres(deformFilter.getNativeAddress());

                            handler.processFilters();
                            // View calls belong on the UI thread, so this is posted from the GL
                            // queue.
                            demoImage.post(() -> {demoImage.bringToFront();});
                        }
                    }
                });
            }
        });

        // setup
        imageView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        stretchSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // The listener is attached before this, so it is notified when the progress changes to the
        // default.
        stretchSeekBar.setProgress(50); // default
        supportFooter2.setVisibility(View.INVISIBLE);

        // deformTouchListener is set on the surface view here, in onCreate.
        imageView.setOnTouchListener(deformTouchListener);

        // tool menu
        int column = 5;

        toolClickListener = new ToolClickListener(this);

        GridLayoutManager manager = new GridLayoutManager(this, column, LinearLayoutManager.VERTICAL, false);
        menuRecyclerView.setLayoutManager(manager);
        menuRecyclerView.setHasFixedSize(true);

        toolItems = new ArrayList<>();
        toolItems.add(new ToolItem(R.drawable.ic_stretch_foward, R.drawable.ic_stretch_foward_active, getString(R.string.forward)));
        toolItems.add(new ToolItem(R.drawable.ic_stretch_bloat, R.drawable.ic_stretch_bloat_active, getString(R.string.bloat)));
        toolItems.add(new ToolItem(R.drawable.ic_wrinkle, R.drawable.ic_wrinkle_active, getString(R.string.wrinkle)));
        toolItems.add(new ToolItem(R.drawable.ic_radius, R.drawable.ic_radius_active, getString(R.string.radius)));
        toolItems.add(new ToolItem(R.drawable.ic_stretch_restore, R.drawable.ic_stretch_restore_active, getString(R.string.restore)));

        toolAdapter = new ItemAdapter(toolItems, StretchActivity.this);
        toolAdapter.clickListener = toolClickListener;
        toolAdapter.selectable = true;
        menuRecyclerView.setAdapter(toolAdapter);

        // Position 0 is the forward tool, in step with the default mode.
        toolAdapter.setSelectedPosition(0);

        gridButton.setOnClickListener((View v) -> imageView.flush(true, new GridAction(StretchActivity.this)));
        redoButton.setOnClickListener((View v) -> imageView.flush(true, new RedoAction(StretchActivity.this)));
        undoButton.setOnClickListener((View v) -> imageView.flush(true, new UndoAction(StretchActivity.this)));
        doneButton.setOnClickListener((View v) -> {
                    // The done button stays hidden and the progress bar shows while the result
                    // bitmap is produced.
                    doneButton.setVisibility(View.INVISIBLE);
                    saveProgress.setVisibility(View.VISIBLE);
                    imageView.getResultBitmap(new DoneAction(StretchActivity.this));
        });

        cancelButton.setOnClickListener((view) -> {
            onCancel();
        });

        // While held, hiding the GL view exposes demoImage so the user can compare against the
        // loaded image.
        demoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imageView.setVisibility(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        imageView.setVisibility(View.VISIBLE);
                        break;
                }
                return true;
            }
        });

        pointSeekBar.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(StartPointSeekBar seekBar, long progress) {
                // Progress is offset by 50 and scaled by 1.5: progress 0 gives radius 75, progress
                // 50 gives 150, progress -50 gives 0.
                if (pointMode == 1) {
                    int value = (int) (progress + 50);
                    float percent = 150f / 100.0f;
                    radius = value * percent;
                } else if (pointMode == 2) {
                    // Strength maps linearly from 0.02 to 0.9: value 50 (progress 0) gives 50 ×
                    // 0.0088 + 0.02 = 0.46, and value 100 gives 0.9. In mode 3 neither field
                    // changes.
                    int value = (int) (progress + 50);
                    float percent = (0.9f - 0.02f) / 100.0f;
                    strength = value * percent + 0.02f;
                }
            }

            @Override
            public void onStopTrackingTouch(StartPointSeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(StartPointSeekBar seekBar) {}
        });

        // add banner ads
        if(AppUtils.isAdsEnabled()) {
            ViewGroup adContainer = (ViewGroup) findViewById(R.id.fml_stretch_sponsored);
            // The container gets the smart banner height before the banner loads.
            adContainer.getLayoutParams().height = AdSize.SMART_BANNER.getHeightInPixels(this);
            AdLoader.loadBanner(this, adContainer,1,
                    AdManager.getInstance().getBannerAdUnitId(this), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The GL surface view has to receive the activity's resume and pause calls.
        imageView.onResume();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPause() {
        super.onPause();

        // Nulling the filter makes touch handling, queued deforms and PushStepRunnable skip their
        // work until a new filter is created.
        if (deformFilter != null) {
            deformFilter.release(false);
            deformFilter = null;
        }

        // The view is released only while it still has an image handler.
        if (imageView.getImageHandler() != null) {
            imageView.release();
        }
        imageView.onPause();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stretch;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView getBaseView() {
        return null;
    }
}
