package app.photo.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileOutputStream;

/**
 * Writes the given bitmap as PNG to the app's private file "temp", which the tool screens read.
 */
public abstract class BitmapTask extends AsyncTask<Bitmap, Void, Boolean> {

    public final AppCompatActivity activity;

    public BitmapTask(AppCompatActivity activity) {
        this.activity = activity;
    }

    public abstract void onSaveStarted();

    public abstract void onBitmapSaved();

    @Override
    public void onPreExecute() {
        onSaveStarted();
    }

    @Override
    public Boolean doInBackground(Bitmap... params) {
        return writePrivate(activity, params[0], "temp");
    }

    /** Writes the bitmap as PNG to the app's private file of that name; false when it fails. */
    public static boolean writePrivate(Context context, Bitmap bitmap, String name) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean saved) {
        onBitmapSaved();
    }
}
