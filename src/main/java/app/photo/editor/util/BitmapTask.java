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
        try (FileOutputStream out = activity.openFileOutput("temp", Context.MODE_PRIVATE)) {
            return params[0].compress(Bitmap.CompressFormat.PNG, 100, out);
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
