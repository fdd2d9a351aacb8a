/*
 * Supplies bitmaps to the CGE native library: loadImage decodes the asset at "effect/" plus the
 * requested name, and loadImageOK recycles the bitmap it is handed, so that bitmap must not be
 * used after the call.
 */
package app.edit.listeners;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;

import java.io.IOException;
import java.io.InputStream;

import org.wysaid.nativePort.CGENativeLibrary;

public class AssetImageLoader implements CGENativeLibrary.LoadImageCallback {
    // inject values
    public final EditActivity editActivity;

    public AssetImageLoader(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public Bitmap loadImage(String name, Object arg) {

        AssetManager am = editActivity.getAssets();
        // The stream is closed once decoded.
        try (InputStream is = am.open("effect/" + name)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            // A missing or unreadable asset yields null rather than an exception.
            return null;
        }
    }

    @Override
    public void loadImageOK(Bitmap bmp, Object arg) {
        bmp.recycle();
    }
}
