/*
 * Saves the editor's current bitmap through BitmapTask and then opens the slim-body screen on it.
 * onSaveStarted shows the editor's loading dialog. onBitmapSaved cancels it and starts
 * SlimBodyActivity with the editor's imagePath for request 88, adding "ShowAds" in single-tool
 * mode. EditActivity.onActivityResult applies what comes back.
 */
package com.solvalor.newpiceditorrepo.ui.edit;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.solvalor.newpiceditorrepo.ui.beauty.activity.SlimBodyActivity;

import app.photo.editor.util.BitmapTask;

public class SlimBodyTask extends BitmapTask {

    public final EditActivity editActivity;

    public SlimBodyTask(EditActivity editActivity, AppCompatActivity activity) {
        super(activity);
        this.editActivity = editActivity;
    }

    @Override
    public void onBitmapSaved() {
        this.editActivity.hideLoading();
        Intent intent = new Intent(this.editActivity, SlimBodyActivity.class);
        intent.putExtra("path", this.editActivity.imagePath);
        if (this.editActivity.shouldFinish) {
            intent.putExtra("ShowAds", true);
        }

        this.editActivity.startActivityForResult(intent, 88);
        this.editActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onSaveStarted() {
        this.editActivity.showLoadingDialog();
    }
}
