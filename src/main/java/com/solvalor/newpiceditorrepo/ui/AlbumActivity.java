/*
 * The picture list is filled once, in onCreate, by a blocking MediaStore query on the main thread.
 * This happens before the grid adapter and the empty message are set up, so both see the finished
 * list. paths and orientations are parallel lists indexed by adapter position: the adapter reads
 * paths for thumbnails, and openEditor reads both for the tapped cell.
 */
package com.solvalor.newpiceditorrepo.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.home.BaseActivity;

import com.bumptech.glide.Glide;

import beauty.shop.starlight.photo.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's pictures, newest first, in a grid. A tap opens the editor with the picture.
 */
public class AlbumActivity extends AppCompatActivity {

    /**
     * Parallel to orientations: entry i of each describes the same picture, so they are only
     * appended together.
     */
    public final List<String> paths = new ArrayList<>();
    public final List<Integer> orientations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        loadPictures();
        RecyclerView recyclerView = findViewById(R.id.rcvAlbum);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new PhotoAdapter());
        // Shown only when the query found no existing files, or failed before finding any.
        findViewById(R.id.tvAlbumEmpty).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void loadPictures() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        // The cursor is closed by try-with-resources; columns 0 and 1 below follow the
        // projection's order.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are dropped before either
                // list grows, which keeps the two lists aligned.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                    orientations.add(cursor.getInt(1));
                }
            }
        } catch (Exception e) {
            // A failure part way leaves the pictures read so far in place.
            e.printStackTrace();
        }
    }

    /** Opens the editor through the home screen's openEditor, with request 101 (the full editor). */
    public void openEditor(int position) {
        BaseActivity.openEditor(this, paths.get(position), orientations.get(position), 101);
    }

    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Glide.with(AlbumActivity.this).load(new File(paths.get(position))).centerCrop().into(holder.imageView);
            // Position read at tap time so it matches the current adapter position rather than the
            // one bound.
            holder.imageView.setOnClickListener(v -> openEditor(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public final ImageView imageView;

            public Holder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imvAlbumPhoto);
            }
        }
    }
}
