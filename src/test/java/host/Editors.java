package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.ui.home.BaseActivity;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import e.v.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: a picture on disk, and the editor started with the intent the program sends. */
public final class Editors {
    private Editors() {
    }

    /** Clears static state an earlier test left (FileProvider's folders, ButterKnife's click gate), turns ads off, grants storage. */
    public static Application prepare() throws Exception {
        // FileProvider keeps its resolved path roots in a static map. Entries made against an
        // earlier test's application would otherwise be reused.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // ButterKnife takes no click until the main looper runs after the last one: an earlier test may have ended first
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        Application application = RuntimeEnvironment.getApplication();
        AppUtils.adsEnabled = false;
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return application;
    }

    public static void write(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A PNG of one colour in the cache folder. */
    public static File picture(String name, int width, int height, int color) throws Exception {
        // An empty Rect clips everything, so drawColor paints nothing and the picture stays one
        // colour.
        return picture(name, width, height, color, new Rect(), color);
    }

    /** A PNG of one colour with a part (a rectangle) of another, in the cache folder. */
    public static File picture(String name, int width, int height, int color, Rect part, int partColor) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Canvas canvas = new Canvas(bitmap);
        // The clip confines drawColor to the part.
        canvas.clipRect(part);
        canvas.drawColor(partColor);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        write(bitmap, file);
        return file;
    }

    public static EditActivity editor(Intent intent) {
        // setup() takes the activity to resumed and visible. The idle then runs whatever it
        // posted.
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The editor as BaseActivity.openEditor starts it, with a tool's request code. */
    public static EditActivity open(File picture, int orientation, int request) {
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        BaseActivity.openEditor(caller, picture.getAbsolutePath(), orientation, request);
        // The intent that openEditor started is read back from the caller's shadow and used to
        // build the editor.
        return editor(shadowOf(caller).getNextStartedActivity());
    }

    /** Dispatches a finger through the points (picture pixels, mapped to the view by toView): down, moves, up. */
    public static void drag(View view, Matrix toView, float... points) {
        // The array is cloned so the caller's points are not mapped in place.
        float[] p = points.clone();
        toView.mapPoints(p);
        for (int i = 0; i < p.length; i += 2) {
            // Points come in x,y pairs: the first is down, the last is up, and the rest are moves.
            // A single pair sends only a down, and an odd count of values throws.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == p.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, p[i], p[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The same on the picture that an ImageView shows, through its image matrix and padding. */
    public static void drag(ImageView preview, float... points) {
        Matrix toView = new Matrix(preview.getImageMatrix());
        // The image matrix maps into the content area, and padding shifts that area within the
        // view.
        toView.postTranslate(preview.getPaddingLeft(), preview.getPaddingTop());
        drag(preview, toView, points);
    }

    /** Lets background work and the main looper's posts run. */
    public static void settle() throws InterruptedException {
        // This gives about 1 s of real time for background threads and up to 6 s of looper time in
        // 300 ms steps.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
    }
}
