package com.solvalor.newpiceditorrepo.ui.home;

import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;

import app.photo.editor.util.FileUtils;
import app.ui.home.BaseActivity;
import app.ui.home.HomeActivity;

import com.solvalor.newpiceditorrepo.ui.cut.CutActivity;

import e.v.AppUtils;

/**
 * The launcher: HomeActivity builds the home screen on it, and the picks and captures it starts come back here
 * and open the editor.
 */
public class StartHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HomeActivity builds the home screen on this activity.
        new HomeActivity(this).setupHome(savedInstanceState);
    }

    /**
     * Left empty: the home screen is set up in onCreate.
     */
    public void setupHome(Bundle savedInstanceState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and captures open nothing.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // These requests return a Uri that is resolved to a file path; results without data
            // are ignored.
            case 101:
            case 102:
            case 229:
            case 2041:
                if (data != null && data.getData() != null) {
                    String path = FileUtils.getPath(this, data.getData());
                    openEditor(this, path, degrees(path), requestCode);
                }
                break;
            case 509:
                // Request 509 brings no Uri back, so the picture is read from this fixed file
                // instead.
                String path = AppUtils.getExternalFile("tmppic141218.jpg", this, "", "").getAbsolutePath();
                openEditor(this, path, degrees(path), requestCode);
                break;
        }
    }

    /** The picture's turn in degrees from its EXIF orientation, read as CutActivity reads it; 0 without one. */
    private static int degrees(String path) {
        // Any failure reading the EXIF data gives 0, so the editor still opens without a turn.
        try {
            ExifInterface exif = new ExifInterface(path);
            return CutActivity.orientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
        } catch (Exception e) {
            return 0;
        }
    }
}
