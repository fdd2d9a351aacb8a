/*
 * Loads a picture and lets the user cut out a region of it and soften the region's edges. The
 * picture comes from a file named by the "path" extra when "from" is -2, or from the internal file
 * "temp" otherwise, and is turned by its EXIF orientation (for "temp" only on API 24 and later).
 * When "from" is 999, a mask path built from intent points is shown at once in a full-size
 * CropView; otherwise the image is scaled to screen width and shown in a BlurView. Tab 0 shows the
 * CropView eraser with the size fragment, and tab 1 shows a BlurView over the crop result with the
 * hardness fragment. Brush size and hardness are kept in the "setting" preferences, which
 * setupTabs reads and drawBrush writes.
 */
package com.solvalor.newpiceditorrepo.ui.cut;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import beauty.shop.starlight.photo.editor.R;

import app.common.EditorCallback;
import pic.edit.core.listener.UndoStateListener;
import app.util.ToolIconArrays;

import app.fensazo.BlurView;
import app.fensazo.CropView;
import pic.edit.core.ui.cut.ApplyHeaderLayoutListener;
import pic.edit.core.ui.cut.BackClickListener;
import pic.edit.core.ui.cut.EraserChangeListener;
import app.ui.eraser.EraserFragment;
import pic.edit.core.ui.cut.EraserListenerImpl;
import app.photo.editor.ui.eraser.HardnessFragment;
import pic.edit.core.ui.cut.HardnessListenerImpl;
import pic.edit.core.ui.cut.RedoClickListener;
import pic.edit.core.ui.cut.SaveClickListener;
import pic.edit.core.ui.cut.UndoClickListener;
import app.photo.editor.feature.sticker.view.StickerView2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class CutActivity extends AppCompatActivity implements BlurView.Callback, UndoStateListener {

    /**
     * Static, so every instance shares it; it is assigned only in onCreate on the 999 path, from
     * cropBitmap.
     */
    public static Bitmap sharedBitmap;

    /**
     * The CropView built in onCreate on the 999 path; showImage displays it in place of a
     * BlurView.
     */
    public CropView savedCropView;

    //선택 이후 이미지
    public Bitmap cropBitmap;
    public TabLayout tabLayout;

    /**
     * Holds the decoded, rotated image; on any path but 999 it is replaced by a copy scaled to the
     * screen width.
     */
    public Bitmap sourceBitmap;

    /**
     * Measured twice in onCreate: first from the decoded bitmap to get aspectRatio, then again
     * after scaling, so resetMatrix sees the size that is drawn.
     */
    public int imageWidth;
    public int imageHeight;
    public int screenWidth;
    public int screenHeight;
    public double aspectRatio;

    public RelativeLayout container;

    public BlurView blurView;

    public CropView cropView;
    public EraserFragment sizeFragment;

    public HardnessFragment hardnessFragment;

    /**
     * Static, so all instances use one matrix; resetMatrix rebuilds it from the current fields and
     * onDestroy clears it.
     */
    public static Matrix imageMatrix = new Matrix();
    public float scale;
    public float translateX;
    public float translateY;

    /**
     * Outline from the intent points, shifted so that (boundLeft, boundTop) becomes the origin;
     * tab 1 hands it to each new BlurView.
     */
    public Path maskPath;
    public int boundLeft;
    public int boundTop;
    public LinearLayout applyHeader;
    public ImageButton undoButton;
    public ImageButton redoButton;

    public String tempPath;
    /**
     * When true, back finishes the activity; when false, back rebuilds the first screen and sets
     * this to true again.
     */
    public boolean atMainStep = true;

    public boolean initialized = true;

    public View maskUndoView;
    public View maskRedoView;
    /**
     * These three flags are set to true together, only when tab 1 opens.
     */
    public boolean hasBlur = false;
    public boolean blurUsed = false;
    public boolean blurEnabled = false;


    /**저장, 뒤로 버튼*/
    public ImageButton btnSave, btnBack;

    public ImageView brushPreview;

    /**
     * The "from" extra, 0 if absent: -2 reads the file named by "path", 999 opens the crop screen
     * at once with the intent points, and any other value reads the internal file "temp".
     */
    public int fromview;

    /**
     * Created in onCreate before setupTabs runs, because setupTabs passes sizeListener and
     * hardnessListener to the fragments it builds.
     */
    public EraserFragment.EraserListener sizeListener;
    public HardnessFragment.Listener hardnessListener;
    public CropView.OnEraserChangeListener eraserChangeListener;
    /**
     * Refers to the same EraserFragment as sizeFragment; createCropView casts it back to reach its
     * seek bars.
     */
    public EditorCallback optionsFragment;

    /**
     * Indexed by tab position, so each array needs an entry for every tab; setupTabs loops over
     * the length of unselectedTabIcons.
     */
    public int[] selectedTabIcons = ToolIconArrays.selectedIcons;
    public int[] unselectedTabIcons = ToolIconArrays.unselectedIcons;
    public TabLayout.OnTabSelectedListener tabListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut);

        maskUndoView = findViewById(R.id.maskUndo);
        maskRedoView = findViewById(R.id.maskRedo);

        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnSave = (ImageButton) findViewById(R.id.btnSave);

        container = (RelativeLayout) findViewById(R.id.linear);
        brushPreview = (ImageView) findViewById(R.id.copedImage);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_cut);
        applyHeader = (LinearLayout) findViewById(R.id.apply_header);

        undoButton = (ImageButton) findViewById(R.id.btnUndo);
        redoButton = (ImageButton) findViewById(R.id.btnRedo);
        // Both buttons start disabled; the CropView turns them on through setUndoEnabled and
        // setRedoEnabled, since this activity is its UndoStateListener.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        undoButton.setOnClickListener(new UndoClickListener(this));
        redoButton.setOnClickListener(new RedoClickListener(this));

        applyHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ApplyHeaderLayoutListener(this));

        Intent intent = getIntent();

        fromview = intent.getIntExtra("from",0);

        Bitmap imageresource;
        if(fromview==-2){
            String filePath = intent.getStringExtra("path");
            imageresource = BitmapFactory.decodeFile(filePath);

            //회전
            int degree = 0;
            try {
                ExifInterface exif = new ExifInterface(filePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                degree = orientationToDegrees(orientation);
            } catch (IOException e) {
                // 방향 정보 없이 그대로 진행
            } catch (Exception e){
                e.printStackTrace();
                // A non-IO failure while reading EXIF leaves the picture upright.
                degree = 0;
            }

            // When rotateBitmap returns null, the unrotated bitmap is kept.
            Bitmap rotatedBitmap = e.v.AppUtils.rotateBitmap(imageresource, degree);
            if(rotatedBitmap != null)
                imageresource = rotatedBitmap;
        }
        else {
            FileInputStream is = null;
            try {
                is = openFileInput("temp");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            imageresource = BitmapFactory.decodeStream(is);
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reading EXIF from a stream needs API 24 or later, so older devices keep the decoded
            // orientation. decodeStream has consumed the first stream, so EXIF reads the file anew.
            if(Build.VERSION.SDK_INT >= 24) {
                int degree = 0;
                try (FileInputStream exifStream = openFileInput("temp")) {
                    ExifInterface exif = new ExifInterface(exifStream);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    degree = orientationToDegrees(orientation);
                } catch (IOException e) {
                    // 방향 정보 없이 그대로 진행
                } catch (Exception e) {
                    e.printStackTrace();
                    degree = 0;
                }

                Bitmap rotatedBitmap = e.v.AppUtils.rotateBitmap(imageresource, degree);
                if (rotatedBitmap != null)
                    imageresource = rotatedBitmap;
            }
        }

        sourceBitmap = imageresource;
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();
        // For example, a 1200x800 picture gives 1.5; on a 1080-pixel-wide screen the scaling below
        // then gives 1080x720.
        aspectRatio = (double) imageWidth / imageHeight;

        Display newDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = newDisplay.getWidth();
        screenHeight = newDisplay.getHeight();

        if(fromview != 999){
            Toast.makeText(this, getResources().getString(R.string.toast_draw), Toast.LENGTH_SHORT).show();
            // The filter flag is false, so scaling takes the nearest pixel and does no smoothing.
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, (int)(screenWidth / aspectRatio), false);
        }
        else{
            // On the 999 path the decoded bitmap is used at full size, because the intent points
            // refer to its pixels.
            cropBitmap = sourceBitmap;
            sharedBitmap = Bitmap.createBitmap(cropBitmap);
        }

        imageWidth  = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();

        resetMatrix();

        btnSave.setOnClickListener(new SaveClickListener(this));
        btnBack.setOnClickListener(new BackClickListener(this));

        // These must exist before setupTabs on the next lines; otherwise the fragments would get
        // null callbacks.
        sizeListener = new EraserListenerImpl(this);
        hardnessListener =  new HardnessListenerImpl(this);
        eraserChangeListener =  new EraserChangeListener(this);

        setupTabs(tabLayout);
        // Tabs and the option panel start hidden; onBackPressed hides them again.
        tabLayout.setVisibility(View.GONE);
        findViewById(R.id.content).setVisibility(View.GONE);

        //새로운 크롭화면으로 바로 이동
        if(fromview == 999){
            // Every point is shifted by minus these bounds: a point at (150,220) with bounds
            // (100,200) becomes (50,20).
            boundLeft = getIntent().getExtras().getInt("boundLeft");
            boundTop = getIntent().getExtras().getInt("boundTop");

            ArrayList<Point> points = getIntent().getExtras().getParcelableArrayList("points");
            Path p = new Path();
            // The first point starts the path and each later point adds a straight segment; the
            // path is not closed here, and an empty list leaves it empty.
            for(int i=0; i<points.size(); i++){
                float px = points.get(i).x;
                float py = points.get(i).y;
                if(i ==0 ) p.moveTo(px,py);
                else p.lineTo(px,py);
            }

            Matrix m = new Matrix();
            m.postTranslate(-boundLeft, -boundTop);
            maskPath = new Path();
            maskPath.addPath(p,m);
            // sizeFragment was made by setupTabs above, and createCropView reads optionsFragment's
            // seek bars, so setupTabs has to run first.
            showFragment(sizeFragment);
            // Must be built before showImage runs on the 999 path, since showImage shows this
            // view.
            savedCropView = createCropView(sourceBitmap);
        }

        showImage(sourceBitmap);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views' bitmaps are recycled here, so they must not be drawn or read after this
        // point.
        imageMatrix.reset();

        if(blurView != null){
            e.v.AppUtils.recycleBitmap(blurView.blurBitmap);
            e.v.AppUtils.recycleBitmap(blurView.originalBitmap);
        }
        if(cropView != null){
            e.v.AppUtils.recycleBitmap(cropView.maskBitmap);
            e.v.AppUtils.recycleBitmap(cropView.originalBitmap);
        }
    }

    // 경로가 차지하는 영역만큼 비트맵을 잘라낸다.
    public static Bitmap cropBitmapToPath(CutActivity cutActivity, Bitmap bitmap, Path path) {
        if (bitmap == null) {
            bitmap = cutActivity.sourceBitmap;
        }
        Region region = new Region();
        region.setPath(path, new Region(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        Rect bounds = region.getBounds();
        try {
            bitmap = Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
        } catch (Exception e) {
            // 잘라낼 수 없으면 원본을 그대로 쓴다
        }
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds the fragment into the content panel with no tag; commit runs the transaction later, not
     * at once.
     */
    public void showFragment(Fragment fragment){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.content, fragment, null);
        ft.commit();
    }

    // 크롭 뷰를 만들고 크기/블러 시크바를 현재 값으로 맞춘다.
    public final CropView createCropView(Bitmap newImage){
        Bitmap delete = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
        Bitmap zoom = BitmapFactory.decodeResource(getResources(), R.drawable.ic_zoom);

        StickerView2 stickerView = new StickerView2(this, newImage, null, delete, zoom, null, null);

        if (blurView != null)
            cropView = new CropView(this, stickerView, blurView.getPath());
        else
            cropView = new CropView(this, stickerView);

        cropView.undoView = maskUndoView;
        cropView.redoView = maskRedoView;
        cropView.setOnEraserChange(eraserChangeListener);
        cropView.setOnUndoStateListener(this);
        cropView.getOnUndoClickListener();
        int size = (int) cropView.getSize();
        SeekBar sizeSeekBar = ((EraserFragment) optionsFragment).sizeSeekBar;
        if (sizeSeekBar != null) {
            sizeSeekBar.setProgress(size);
        }
        int blurRadius = (int) cropView.getBlurRadius();
        SeekBar blurSeekBar = ((EraserFragment) optionsFragment).hardnessSeekBar;
        if (blurSeekBar != null) {
            blurSeekBar.setProgress(blurRadius);
        }

        return cropView;
    }

    /**
     * On the 999 path this shows savedCropView and reveals the option panel. Otherwise it shows a
     * new BlurView, and newImage becomes cropBitmap, the image that tab 0 crops next.
     */
    public final void showImage(Bitmap newImage){
        container.removeAllViews();
        if(fromview==999) {
            showView(savedCropView);
            findViewById(R.id.content).setVisibility(View.VISIBLE);
        }
        else{
            blurView = new BlurView(this, newImage, this);
            showView(blurView);
            cropBitmap = newImage;
        }
    }

    @Override
    public void onBackPressed() {
        if(atMainStep) {
            finish();
        }
        else {
            // Back from a later step re-centres the image, shows sourceBitmap again, and rebuilds
            // the fragments from the saved preferences.
            resetMatrix();
            showImage(sourceBitmap);
            atMainStep = true;
            tabLayout.setVisibility(View.GONE);
            findViewById(R.id.content).setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            setupTabs(tabLayout);
        }
    }

    @Override
    public void onBitmapChanged(Bitmap bitmap) {

    }

    @Override
    public void onPathChanged(Path path) {

    }

    /**
     * tag 0 previews a brush of diameter i, with a minimum of 5 and a 10-pixel margin, and stores
     * i as "size". Any other value previews hardness: a circle sized from the saved size with a
     * blurred edge.
     */
    public static void drawBrush(CutActivity cutActivity, int tag, int i) {

        Bitmap bp = null;
        // The old preview is removed first, because showView adds the preview over the current
        // view without clearing it.
        cutActivity.container.removeView(cutActivity.brushPreview);

        // size
        if (tag == 0) {

            if (i < 5) {
                i = 5;
            }

            int tempW = i + 10;
            Bitmap bitmap = Bitmap.createBitmap(tempW, tempW, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(bitmap.getWidth()/2f, bitmap.getHeight()/2f, i/2f, paint);

            cutActivity.savePreference(0, i);

            bp = bitmap;

        } else {
            // For any non-negative i, condition is at least 51; i of 0 or 1 becomes 4+50=54, so
            // the stored hardness is 8, and i of 100 or more turns the blur off.
            int condition = i / 2;
            if (condition < 1) {
                condition = 4;
            }
            condition += 50;
            Bitmap bitmap2 = null;


            int change_size = 100 - condition;
            float aa = change_size * 0.001f;
            int boxSize = cutActivity.getSavedValue(0) * 2;
            float radius = boxSize / 2;
            float a = radius - radius * aa;

            bitmap2 = Bitmap.createBitmap(boxSize, boxSize, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(bitmap2);
            Paint paint2 = new Paint();
            paint2.setStrokeWidth(1);
            paint2.setStyle(Paint.Style.FILL);
            canvas2.drawCircle(radius, radius, a, paint2);

            // The disk is copied into tmp so that the stroke below can erase its rim.
            Bitmap tmp = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), bitmap2.getConfig());
            Canvas canvas = new Canvas(tmp);
            Path p = new Path();
            p.addCircle(radius, radius, a, Path.Direction.CW);
            canvas.drawBitmap(bitmap2, 0, 0, null);

            int strokeW = cutActivity.getSavedValue(0);
            Paint paint = new Paint();
            paint.setAlpha(0);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeW);
            // With DST_IN and alpha 0, the blurred stroke along the circle clears the disk where
            // it lands and fades its rim; a larger change_size gives a wider, softer edge.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            int index = condition;
            if(index >=100 || index <=0){
                paint.setMaskFilter(null);
            } else if(index <= 0) {
                paint.setMaskFilter(new BlurMaskFilter((float)strokeW*1.8f / 2, BlurMaskFilter.Blur.NORMAL));
            } else {
                paint.setMaskFilter(new BlurMaskFilter((float)change_size*strokeW*1.8f/200, BlurMaskFilter.Blur.NORMAL));
            }
            canvas.drawPath(p, paint);

            condition -= 50;
            cutActivity.savePreference(1, condition *2);

            bp = tmp;

        }
        cutActivity.brushPreview.setImageBitmap(bp);
        cutActivity.showView(cutActivity.brushPreview);

    }

    /**
     * Each call builds new fragments from the saved size and hardness, which default to 50, and
     * replaces sizeFragment and optionsFragment. It expects the layout to hold at least two tabs.
     */
    public final void setupTabs(TabLayout tabLayout) {
        final int size = getSavedValue(0);
        final int hardness = getSavedValue(1);

        EraserFragment s2 = new EraserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("size", size);
        bundle.putInt("hardness", hardness);
        s2.setArguments(bundle);
        sizeFragment = s2;
        s2.callback = sizeListener;
        optionsFragment = s2;

        hardnessFragment = new HardnessFragment();
        hardnessFragment.callback = hardnessListener;

        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setIcon(unselectedTabIcons[tab.getPosition()]);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setIcon(selectedTabIcons[tab.getPosition()]);
                onTabChanged(tab);
            }
        };
        // The listener of an earlier call is removed first, so after a back navigation rebuilds
        // the tabs a tab change is still handled once.
        tabLayout.removeOnTabSelectedListener(this.tabListener);
        this.tabListener = tabListener;
        tabLayout.addOnTabSelectedListener(tabListener);

        for(int i=0; i< unselectedTabIcons.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null) {
                tab.setCustomView(R.layout.custom_tab);
            }
        }
        //선택된 탭 설정
        tabLayout.getTabAt(0).setIcon(selectedTabIcons[0]);
        //선택안된 탭 설정
        tabLayout.getTabAt(1).setIcon(unselectedTabIcons[1]);
    }

    //탭 별로 화면을 전환한다.
    private void onTabChanged(TabLayout.Tab tab){
        int position = tab.getPosition();
        switch (position){
            case 0:
                //보정도 리스너

                blurView.setStateBlur(false);

                container.removeView(blurView);

                createCropView(cropBitmap);
                showView(cropView);
                showFragment(sizeFragment);
                break;
            case 1:
                //누끼도 리스너
                cropBitmap = cropView.getCropBitmap();
                blurView = new BlurView(this, cropBitmap, this);
                blurView.setPath(maskPath);
                blurView.setStateBlur(true);
                container.removeView(cropView);
                showView(blurView);
                showFragment(hardnessFragment);
                blurEnabled = true;
                blurUsed = true;
                hasBlur = true;

                break;

        }
    }

    public final void showView(View view){
        // The brush preview is laid over the current view; any other view replaces everything.
        if (view != brushPreview) container.removeAllViews();
        container.addView(view);
    }

    /**
     * Only the three pure rotations map to angles; every other value, including flips and
     * undefined, gives 0.
     */
    public static int orientationToDegrees(int orientation) {
        if(orientation == ExifInterface.ORIENTATION_ROTATE_90)
            return 90;
        else if(orientation == ExifInterface.ORIENTATION_ROTATE_180)
            return 180;
        else if(orientation == ExifInterface.ORIENTATION_ROTATE_270)
            return 270;
        else
            return 0;
    }

    /**
     * A tall image is scaled and shifted sideways; on the 999 path it is centred with 200 pixels
     * reserved. On a 1080x1920 screen, an 800x600 image moves by (140, 560). Otherwise it is only
     * shifted down by translateY.
     */
    public final void resetMatrix() {
        imageMatrix.reset();
        // scale, translateX and translateY are set by ApplyHeaderLayoutListener once the image
        // area has its size.
        if (imageHeight > screenHeight) {
            imageMatrix.postScale(scale, scale);
            imageMatrix.postTranslate(translateX, 0);
        } else if (fromview == 999) {
            imageMatrix.postTranslate((screenWidth - imageWidth) / 2f , (screenHeight - imageHeight - 200) / 2f);
        } else {
            imageMatrix.postTranslate(0, translateY);
        }
    }

    @Override
    public void setUndoEnabled(boolean enabled) {
        if (undoButton != null) {
            undoButton.setEnabled(enabled);
        }
    }
    @Override
    public void setRedoEnabled(boolean enabled) {
        if (redoButton != null) {
            redoButton.setEnabled(enabled);
        }
    }

    @Override
    public void onResultBitmap(Bitmap bitmap) {

    }

    /**
     * Tag 0 writes "size" and any other tag writes "hardness". apply writes to disk in the
     * background, but the value is already in memory, so getSavedValue sees it at once.
     */
    public final void savePreference(int tag, int value) {
        SharedPreferences sharedPref = getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        String key = tag == 0 ? "size" : "hardness";
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns 50 for a key that was never saved.
     */
    public final int getSavedValue(int tag) {
        SharedPreferences sharedPref = getSharedPreferences("setting", Context.MODE_PRIVATE);
        String key = tag == 0 ? "size" : "hardness";
        return sharedPref.getInt(key, 50);
    }

}
