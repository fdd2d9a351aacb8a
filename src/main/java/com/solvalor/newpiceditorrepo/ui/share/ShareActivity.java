/*
 * Reads the saved file's path from the intent, then decodes and shows the picture. Share wraps the
 * file in a FileProvider content URI and sends it in an ACTION_SEND chooser as a PNG stream.
 * Without a path, the preview stays empty and Share does nothing.
 */
package com.solvalor.newpiceditorrepo.ui.share;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import beauty.shop.starlight.photo.editor.R;

import java.io.File;

/**
 * Shows the picture the editor saved (extra "KEY_CHOOSE", its path); Share offers it to other apps.
 */
public class ShareActivity extends AppCompatActivity {

    public String savedPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        savedPath = getIntent().getStringExtra("KEY_CHOOSE");
        ImageView imageView = findViewById(R.id.imvSaved);
        if (savedPath != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(savedPath));
        }
        findViewById(R.id.btnShareBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnShare).setOnClickListener(v -> share());
    }

    public void share() {
        if (savedPath == null) {
            return;
        }
        // The authority is the package name plus ".provider". It must match a FileProvider
        // declared in the manifest whose paths cover this file, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(savedPath));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI through this grant.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share_using)));
    }
}
