package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import app.ui.home.BaseActivity;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import e.v.z;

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

    /** Clears FileProvider's static cache of an earlier test's folders, turns ads off, grants storage. */
    public static Application prepare() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        Application application = RuntimeEnvironment.getApplication();
        z.adsEnabled = false;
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
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        write(bitmap, file);
        return file;
    }

    public static EditActivity editor(Intent intent) {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The editor as BaseActivity.openEditor starts it, with a tool's request code. */
    public static EditActivity open(File picture, int orientation, int request) {
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        BaseActivity.openEditor(caller, picture.getAbsolutePath(), orientation, request);
        return editor(shadowOf(caller).getNextStartedActivity());
    }

    /** Lets background work and the main looper's posts run. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
    }
}
