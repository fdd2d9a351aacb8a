/*
 * Lets the user pick device images grouped by album and turns the picks into stickers on a host
 * editing fragment. onResume queries MediaStore for all external images, newest modified first,
 * and groups the rows into Album objects by bucket id. It then builds PhotoItem lists for the
 * grid, spinner and album recycler, and reapplies per-photo selection counts from the kept
 * selection. Grid clicks either open an album or append a photo to three parallel selection lists
 * and to a footer strip whose child order matches those lists; delete, remove-all and submit go
 * through ClickHandler. submitSelection either swaps the bitmap of the host's current sticker or
 * builds one matrix per image by count and adds a StickerView per image, then removes the fragment
 * tagged "galleryFragment". onResume relies on the context set in onAttach and the views found in
 * onCreateView, which the fragment lifecycle runs first.
 */
package app.gallery.chooser;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.edit.EditActivity;
import com.solvalor.newpiceditorrepo.ui.photo.details.AddPhotoDetailsFragment;
import com.solvalor.newpiceditorrepo.ui.photo.details.AddPhotoDetailsFragment.PhotoDetailsCallback;
import com.solvalor.newpiceditorrepo.ui.photo.details.AddPhotoDetailsFragment.PhotoLayoutInfo;
import com.solvalor.newpiceditorrepo.ui.viewCustom.TextStickerFrameLayout;

import app.ui.sticker.view.StickerView;
import app.ui.sticker.view.TextStickerSelectedListener;

import e.v.AppUtils;

import app.util.ListUtils;
import app.ui.layout.sort.StickerSizeComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers itself as the grid's item click listener, so onItemClick handles both album taps and
 * photo taps, depending on albumListShown.
 */
public class GalleryChooserFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Upper bound on footer items: onItemClick refuses a pick once the footer strip holds this
     * many children, and onCreateView shows the value in the max label. It counts picks, so
     * picking the same photo twice uses two slots.
     */
    public int maxCount = 10;
    /**
     * submitSelection needs strictly more picks than this; with the default 0 at least one image
     * must be chosen, and the warning text is formatted with minCount + 1.
     */
    public int minCount = 0;

    /**
     * Footer strip holding one inflated layout_footer_item per pick. Its child order and count
     * mirror selectedIds, selectedPaths and selectedOrientations, and the delete handler uses a
     * child's index to remove the matching list entries.
     */
    public LinearLayout selectedImageLayout = null;

    public TextView deleteAllText = null;
    public TextView removeAllText = null;
    public TextView maxText = null;
    public TextView countText = null;
    public Button footerButton = null;
    public ImageButton nextButton = null;
    /**
     * When set, the next successful photo pick submits the selection at once; onItemClick clears
     * the flag after submitSelection returns.
     */
    public boolean pendingSubmit = false;

    public Spinner albumSpinner = null;
    public View backButton = null;

    /**
     * True while the grid lists albums rather than photos. onItemClick reads a click position as
     * an album index when true and as a photo index within selectedAlbumIndex when false.
     */
    public boolean albumListShown = true;

    public GridAdapter gridAdapter = null;
    public GalleryAdapter spinnerAdapter = null;
    public GridView gridView = null;

    /**
     * Rebuilt by every onResume as one Album per bucket followed by one extra Album appended after
     * them; findPosition and the buildPhotos loop leave that last one out by stopping at size - 1.
     */
    public List<Album> albums = null;
    /**
     * Three parallel lists with one entry per pick, in pick order. Index k in each list refers to
     * the same photo, so every add and remove must touch all three together. The same id may
     * appear more than once, since onItemClick does not check for repeats.
     */
    public List<Long> selectedIds = new ArrayList<Long>();
    public List<String> selectedPaths = new ArrayList<String>();
    public List<Integer> selectedOrientations = new ArrayList<Integer>();

    public Context context = null;
    public Activity activity = null;

    public LinearLayout spinnerGroup = null;
    public TextView spinnerText = null;
    public ImageView spinnerArrow = null;
    public RecyclerView albumRecycler = null;
    public AlbumRecyclerAdapter recyclerAdapter = null;
    /**
     * When non-null it must be a PhotoDetailsCallback, because closeGallery and submitSelection
     * cast it to that type; its fragment is the host that receives the stickers.
     */
    public SelectionListener callback = null;

    /**
     * Index into albums of the album whose photos the grid shows; onItemClick reads the ids, paths
     * and orientations of this album at the clicked position.
     */
    public int selectedAlbumIndex = 0;
    /**
     * Grid scroll state saved at the start of onResume and restored after the UI thread's next
     * pass when the grid is reopened on a photo album.
     */
    public Parcelable gridState = null;

    /**
     * Images of one MediaStore bucket. ids, paths and orientations are filled in lockstep, one
     * entry per image row, in the query's newest-first order, and buildPhotos turns them into
     * PhotoItems by index. The cover is the first row seen for the bucket, which under the
     * descending sort is its most recently modified image.
     */
    public class Album {
        public String name;
        public long coverId;
        public int bucketId;
        public String coverPath;
        public List<PhotoItem> photos;
        public List<Long> ids = new ArrayList<Long>();
        public List<Integer> orientations = new ArrayList<Integer>();
        public List<String> paths = new ArrayList<String>();
    }

    @Override
    public void onResume() {
        super.onResume();

        // store previous state
        if (gridView != null) {
            try {
                // Captured before gridView is looked up again and given a new adapter below; any
                // exception is swallowed, so a failed save only loses the scroll position. On the
                // first resume gridView is still null and nothing is saved.
                gridState = gridView.onSaveInstanceState();
            } catch (Exception e) {
            }
        }

        albums = new ArrayList<>();
        // Bucket ids in the same order as albums, so indexOf on this list gives the album index
        // for a bucket.
        List<Integer> bucketIds = new ArrayList<>();

        final String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.Media.DATA };
        String searchParam = "1) GROUP BY 1,(2";
        // Newest modified image first; this order decides each album's cover and the order of its
        // ids, paths and orientations.
        String sortGroup = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        Album album;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, searchParam,
                null, sortGroup);

        // moveToFirst returns false for an empty cursor as well, so a device with no images takes
        // the else branch just like a failed query.
        if (cursor != null && cursor.moveToFirst()) {

            // get columns
            int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int rotationColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
            int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);


            // group the images into albums by bucket
            do {
                // A fresh Album is made for every row but is kept only when the bucket is new;
                // otherwise it is replaced by the existing album for that bucket.
                album = new Album();
                int bucket = cursor.getInt(bucketColumn);
                album.bucketId = bucket;

                if (bucketIds.contains(album.bucketId)) {
                    // Existing bucket: this row's id and path are appended here, and its
                    // orientation after the if/else, which keeps the three lists the same length.
                    album = albums.get(bucketIds.indexOf(album.bucketId));
                    album.ids.add(cursor.getLong(idColumn));
                    // String.valueOf turns a missing path into the text "null", so paths never
                    // holds a null element.
                    album.paths.add(String.valueOf(cursor.getString(pathColumn)));
                } else {
                    String bucketName = cursor.getString(nameColumn);
                    // Skips a bucket named "0". Inside do/while, continue jumps to moveToNext, so
                    // the row adds no id, path or orientation. The bucket id is not recorded
                    // either, so every later row of that bucket is skipped the same way.
                    if ("0".equalsIgnoreCase(bucketName)) continue;
                    bucketIds.add(bucket);
                    album.name = bucketName;
                    album.coverId = cursor.getLong(idColumn);
                    album.ids.add(album.coverId);

                    album.paths.add(String.valueOf(cursor.getString(pathColumn)));
                    // coverPath keeps the raw column value, unlike the paths entry, so it stays
                    // null when the path column is null.
                    album.coverPath = cursor.getString(pathColumn);


                    albums.add(album);

                }
                // Shared by both branches, so each kept row adds exactly one orientation, matching
                // the one id and one path just added.
                album.orientations.add(cursor.getInt(rotationColumn));
            } while (cursor.moveToNext());
            // One summary PhotoItem per album, built from the album name, its image count and the
            // cover's id, orientation and path. orientations.get(0) is the cover's orientation
            // because the cover is the first row added.
            ArrayList<PhotoItem> photosAll = new ArrayList<>();
            for (int i = 0; i < albums.size(); i++) {
                photosAll.add(new PhotoItem(activity, albums.get(i).name, albums.get(i).ids.size(),
                        true, albums.get(i).coverId, albums.get(i).orientations.get(0), albums.get(i).coverPath));
            }
            // the extra last album lists one entry per album
            albums.add(new Album());
            ((Album) ListUtils.itemAt(albums,1)).photos=photosAll;
            // Stops before the appended Album, which has no ids, so only real bucket albums get
            // per-photo lists from buildPhotos.
            for (int i=0;i<albums.size()-1;i++){
                albums.get(i).photos=buildPhotos(i);
            }
        }else{
            // Reached with albums still empty, so photosAll stays empty, both loops run zero
            // times, and only the extra Album is added.
            ArrayList<PhotoItem> photosAll = new ArrayList<>();
            for (int i = 0; i < albums.size(); i++) {
                photosAll.add(new PhotoItem(activity, albums.get(i).name, albums.get(i).ids.size(),
                        true, albums.get(i).coverId, albums.get(i).orientations.get(0), albums.get(i).coverPath));
            }
            albums.add(new Album());
            ((Album) ListUtils.itemAt(albums,1)).photos=photosAll;
            for (int i=0;i<albums.size()-1;i++){
                albums.get(i).photos=buildPhotos(i);
            }
        }
        // The null check covers the failed-query case; no cursor reads happen after this point.
        if (cursor != null) {
            cursor.close();
        }

        // Update checked
        if (selectedIds != null && !selectedIds.isEmpty()) {
            for (int i = 0; i < selectedIds.size(); i++) {
                Point p = findPosition(selectedIds.get(i));
                if (p != null) {
                    albums.get(p.x).photos.get(p.y).selectedCount++;
                }
            }
        }


        // Looked up and given a new adapter on each resume because the album lists were just
        // rebuilt; the grid starts on the photos of ListUtils.itemFromEnd(albums, -1).
        gridView = (GridView)getView().findViewById(R.id.gridView);
        gridAdapter = new GridAdapter(context, ((Album) ListUtils.itemFromEnd(albums,-1)).photos, gridView);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);

        // The spinner and the album recycler both list the photos of ListUtils.itemAt(albums, 1);
        // the recycler's row selections go to an AlbumSelectListener that is handed this fragment.
        spinnerAdapter = new GalleryAdapter(context, ((Album) ListUtils.itemAt(albums,1)).photos, null);
        recyclerAdapter = new AlbumRecyclerAdapter(context, ((Album) ListUtils.itemAt(albums,1)).photos, null, new AlbumSelectListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        albumRecycler.setLayoutManager(layoutManager);
        // setHasFixedSize tells RecyclerView that changes to its items do not change the size of
        // the RecyclerView itself.
        albumRecycler.setHasFixedSize(true);
        albumRecycler.setAdapter(recyclerAdapter);

        albumSpinner.setAdapter(spinnerAdapter);
        albumSpinner.setOnItemSelectedListener(new AlbumSpinnerListener(this));
        spinnerGroup.setOnClickListener(new SpinnerClickListener(this));
        // Every resume opens on the album list with the grid hidden.
        albumRecycler.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        // When the user had an album open, the grid adapter is pointed back at that album's
        // rebuilt photo list; the bounds check guards against the album list shrinking between
        // resumes.
        if (!albumListShown && albums!=null && selectedAlbumIndex >= 0 && selectedAlbumIndex < albums.size()) {
            gridAdapter.items = albums.get(selectedAlbumIndex).photos;
            if (gridView != null) {
                // Restoring is posted to the grid's message queue, so it runs after this method
                // has finished and notifyDataSetChanged below has been called.
                gridView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gridState != null) {
                            gridView.onRestoreInstanceState(gridState);
                        }
                    }
                });
            }
        }
        // Called after items may have been swapped, so the grid rebinds to whichever list it now
        // holds.
        gridAdapter.notifyDataSetChanged();

    }


    /**
     * Leaves the chooser without submitting. With a callback, the host's replace flag is cleared,
     * so a later submit adds stickers instead of swapping one. Returns false in every case.
     */
    public boolean closeGallery() {
        // Cleared so onItemClick stops limiting picks to one on this instance.
        singleMode = false;
        if (callback != null) {
            PhotoDetailsCallback detailsCallback = (PhotoDetailsCallback) callback;
            AddPhotoDetailsFragment fragment = detailsCallback.fragment;
            fragment.replacingSticker = false;
            // Found by tag, and instanceof is false when no fragment has that tag, in which case
            // nothing is removed.
            Fragment galleryFragment = fragment.activity.getSupportFragmentManager().findFragmentByTag("galleryFragment");
            if (galleryFragment instanceof GalleryChooserFragment) {
                FragmentManager ft = fragment.activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = ft.beginTransaction();
                fragmentTransaction.remove(galleryFragment);
                fragmentTransaction.commit();
            }
            // When the user leaves with no sticker on the host, the host fragment tagged
            // "photoFragment" is removed too; the activity must be an EditActivity for this cast
            // to succeed.
            if (fragment.stickerBitmaps.size() == 0 && AppUtils.isActivityAlive(fragment.activity)) {
                ((EditActivity) fragment.activity).removeFragmentByTag("photoFragment");
            }
        }

        return false;
    }

    /**
     * Marker type with no methods. This code only uses callback by casting it to
     * PhotoDetailsCallback, so any other implementation fails those casts.
     */
    public static interface SelectionListener {
    }

    /**
     * When true, onItemClick refuses a new pick once selectedIds holds one.
     */
    public boolean singleMode = false;
    /**
     * Hands the picks over. Fewer than minCount + 1 picks shows a warning and returns. With a
     * callback it replaces the host's current sticker bitmap with the first image, or places every
     * image as a new sticker, then removes the gallery fragment. Without a callback it just
     * removes this fragment, allowing state loss and ignoring any exception.
     */
    public void submitSelection() {
        final int size = selectedIds.size();
// size <= minCount rejects: with minCount 0 an empty selection is refused, and with minCount 2 at
// least three picks are needed.
if(size <= minCount){
    Toast toast = Toast.makeText(context, 
			String.format(getString(R.string.gallery_message_select_one), minCount+1),
				Toast.LENGTH_LONG);
		// Halves the toast's own default offsets before centering it.
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
		toast.show();
    return;
}



        long ids[] = new long[size];
        for(int i = 0; i < size; i++) {
            ids[i] = selectedIds.get(i);
        }

        // get orientations
        int angles[] = new int[size];
        for(int i = 0; i < size; i++) {
            angles[i] = selectedOrientations.get(i);
        }

        if (callback != null) {
            // Each pick becomes a PhotoItem carrying the id, orientation and path at the same
            // index. It gets an empty name, count 0 and the flag false, unlike the album summaries
            // built in onResume.
            List<PhotoItem> images = new ArrayList<>();
            for(int i = 0; i < selectedIds.size(); i++) {
                long id = selectedIds.get(i);
                images.add(new PhotoItem(activity,"",0,false, id, selectedOrientations.get(i), selectedPaths.get(i)));
            }

            // The cast requires callback to be a PhotoDetailsCallback; its fragment holds the
            // sticker container, the layout values and the replace flag used below.
            PhotoDetailsCallback detailsCallback = (PhotoDetailsCallback) callback;
            AddPhotoDetailsFragment fragment = detailsCallback.fragment;
            // Replace mode uses only images.get(0); no stickers are created for any further picks.
            if (fragment.replacingSticker) {
                // swap the bitmap of the sticker being edited, keeping its matrix
                Bitmap bitmap = images.get(0).getBitmap();
                if (fragment.replacingSticker) {
                    StickerView currentSticker = fragment.currentSticker;
                    if (currentSticker != null) {
                        // The matrix is fetched before setBitmapSticker and applied again after
                        // it, so setMatix is the last change to the sticker's transform whatever
                        // setBitmapSticker does.
                        Matrix stickerMatrix = currentSticker.getStickerMatrix();
                        fragment.currentSticker.setBitmapSticker(bitmap);
                        fragment.currentSticker.setMatix(stickerMatrix);
                    }
                    fragment.replacingSticker = false;
                }
                fragment.replacingSticker = false;
            } else {
                // Images are ordered by StickerSizeComparator before layout, so slots 0, 1, and so
                // on in the cases below go to images in that order, not in pick order.
                Collections.sort(images, new StickerSizeComparator(fragment));
                // The icons are stored on the host fragment, where each new StickerView below
                // takes them from.
                fragment.deleteIcon = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_delete);
                fragment.zoomIcon = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_zoom);
                List<Matrix> matrices = new ArrayList<>();
                // Layout values used by the whole switch: frameHeight spans from frameTop down to
                // the y of the layout's bottom point. For example, frameTop 100 with a bottom y of
                // 1100 gives a frameHeight of 1000.
                PointF center = fragment.layoutInfo.getCenter();
                PhotoLayoutInfo layoutInfo = fragment.layoutInfo;
                float frameWidth = layoutInfo.frameWidth;
                float frameTop = layoutInfo.frameTop;
                float frameHeight = layoutInfo.getBottomPoint().y - frameTop;
                // place each image as a sticker; 12 to 15 images are not placed
                addStickers: {
                    switch (images.size()) {
                        case 1:
                            for (int i = 0; i < images.size(); i++) {
                                Bitmap bitmap = images.get(i).getBitmap();
                                // Width limit: a viewWidth of 1000 gives 400 for a landscape
                                // bitmap (wider than tall) and 250 for a portrait or square one.
                                // Every case below uses the same limit.
                                float maxWidth;
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    maxWidth = fragment.layoutInfo.viewWidth / 2.5F;
                                } else {
                                    maxWidth = fragment.layoutInfo.viewWidth / 4.0F;
                                }
                                Matrix matrix = new Matrix();
                                float scaleX;
                                float scaleY;
                                // Only shrinks, never enlarges. scaleY works out equal to scaleX:
                                // a 2000x1000 bitmap with limit 400 gets 0.2 for both (1000/2000 ×
                                // 400/1000 = 0.2) and is drawn 400x200, while a 300-wide bitmap
                                // under a 400 limit stays at 1.
                                if (bitmap.getWidth() > maxWidth) {
                                    scaleX = maxWidth / bitmap.getWidth();
                                    scaleY = (float) bitmap.getHeight() / bitmap.getWidth() * maxWidth / bitmap.getHeight();
                                    matrix.preScale(scaleX, scaleY);
                                } else {
                                    matrix.preScale(1.0F, 1.0F);
                                    scaleX = 1.0F;
                                    scaleY = 1.0F;
                                }
                                // The x offset comes from ListUtils.centerStart around center.x.
                                // The y offset puts the scaled middle on center.y: a drawn height
                                // of 200 with center.y at 800 gives a top of 700.
                                matrix.postTranslate(ListUtils.centerStart(bitmap.getWidth(), scaleX, 2.0F, center.x),
                                        center.y - bitmap.getHeight() * scaleY / 2.0F);
                                matrices.add(matrix);
                            }
                            break;
                        case 2: {
                            // next is always i + 1, so the loop steps like a plain counter, and
                            // next also serves as the slot number that multiplies gap.
                            int next;
                            for (int i = 0; i < images.size(); i = next) {
                                Bitmap bitmap = images.get(i).getBitmap();
                                float base;
                                float divisor;
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 2.5F;
                                } else {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 4.0F;
                                }
                                float maxWidth = base / divisor;
                                Matrix matrix = new Matrix();
                                float scaleX;
                                float scaleY;
                                if (bitmap.getWidth() > maxWidth) {
                                    scaleX = maxWidth / bitmap.getWidth();
                                    scaleY = (float) bitmap.getHeight() / bitmap.getWidth() * maxWidth / bitmap.getHeight();
                                    matrix.preScale(scaleX, scaleY);
                                } else {
                                    matrix.preScale(1.0F, 1.0F);
                                    scaleX = 1.0F;
                                    scaleY = 1.0F;
                                }
                                // gap comes from ListUtils.spacing, given this image's width, its
                                // scale, 2, frameWidth and 3.
                                float gap = ListUtils.spacing(bitmap.getWidth(), scaleX, 2.0F, frameWidth, 3.0F);
                                next = i + 1;
                                // With gap 50 and a scaled width of 300, the first image starts at
                                // x = 50 and the second at 2 × 50 + 300 = 400. The second offset
                                // uses the second image's own scaled width.
                                float left = gap * next;
                                float height;
                                float y;
                                if (i == 0) {
                                    y = center.y;
                                    height = bitmap.getHeight();
                                } else {
                                    left = bitmap.getWidth() * scaleX + left;
                                    y = center.y;
                                    height = bitmap.getHeight();
                                }
                                // Both images get y = center.y, their own height and scaleY, and
                                // their left, passed to ListUtils.postTranslateCenterY.
                                ListUtils.postTranslateCenterY(height, scaleY, 2.0F, y, matrix, left);
                                matrices.add(matrix);
                            }
                            break;
                        }
                        // Two images on a top row and one lower down. rowTop sits a fifth of the
                        // frame below frameTop: frameTop 100 and frameHeight 1000 give 300.
                        case 3:
                            for (int i = 0; i < images.size(); i++) {
                                Bitmap bitmap = images.get(i).getBitmap();
                                float base;
                                float divisor;
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 2.5F;
                                } else {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 4.0F;
                                }
                                float maxWidth = base / divisor;
                                float rowTop = frameHeight / 5.0F + frameTop;
                                Matrix matrix = new Matrix();
                                float scale;
                                // Same shrink rule as case 1; scale holds the x factor, and the y
                                // factor passed inline equals it.
                                if (bitmap.getWidth() > maxWidth) {
                                    scale = maxWidth / bitmap.getWidth();
                                    matrix.preScale(scale,
                                            (float) bitmap.getHeight() / bitmap.getWidth() * maxWidth / bitmap.getHeight());
                                } else {
                                    matrix.preScale(1.0F, 1.0F);
                                    scale = 1.0F;
                                }
                                float gap = ListUtils.spacing(bitmap.getWidth(), scale, 2.0F, frameWidth, 3.0F);
                                // Slot 0 starts one gap from the left at rowTop. Slot 1 goes
                                // through ListUtils.postTranslateAfter with its scaled width, two
                                // gaps and the same rowTop. Slot 2 goes through
                                // ListUtils.postTranslateLower with frameHeight, 1.5, frameTop and
                                // an x from centerStart around center.x.
                                if (i == 0) {
                                    matrix.postTranslate((i + 1) * gap, rowTop);
                                }
                                if (i == 1) {
                                    ListUtils.postTranslateAfter(bitmap.getWidth(), scale, gap * (i + 1), matrix, rowTop);
                                }
                                if (i == 2) {
                                    ListUtils.postTranslateLower(frameHeight, 1.5F, frameTop, matrix,
                                            ListUtils.centerStart(bitmap.getWidth(), scale, 2.0F, center.x));
                                }
                                matrices.add(matrix);
                            }
                            break;
                        // Two rows of two. The top pair is placed as in case 3, and the lower pair
                        // goes through postTranslateLower at x = gap and x = scaled width + 2 ×
                        // gap; gap 50 and width 300 give 50 and 400.
                        case 4:
                            for (int i = 0; i < images.size(); i++) {
                                Bitmap bitmap = images.get(i).getBitmap();
                                float base;
                                float divisor;
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 2.5F;
                                } else {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 4.0F;
                                }
                                float maxWidth = base / divisor;
                                float rowTop = frameHeight / 5.0F + frameTop;
                                Matrix matrix = new Matrix();
                                float scale;
                                if (bitmap.getWidth() > maxWidth) {
                                    scale = maxWidth / bitmap.getWidth();
                                    matrix.preScale(scale,
                                            (float) bitmap.getHeight() / bitmap.getWidth() * maxWidth / bitmap.getHeight());
                                } else {
                                    matrix.preScale(1.0F, 1.0F);
                                    scale = 1.0F;
                                }
                                float gap = ListUtils.spacing(bitmap.getWidth(), scale, 2.0F, frameWidth, 3.0F);
                                if (i == 0) {
                                    matrix.postTranslate((i + 1) * gap, rowTop);
                                }
                                if (i == 1) {
                                    ListUtils.postTranslateAfter(bitmap.getWidth(), scale, (i + 1) * gap, matrix, rowTop);
                                }
                                if (i == 2) {
                                    ListUtils.postTranslateLower(frameHeight, 1.5F, frameTop, matrix, 1.0F * gap);
                                }
                                if (i == 3) {
                                    ListUtils.postTranslateLower(frameHeight, 1.5F, frameTop, matrix,
                                            bitmap.getWidth() * scale + gap * 2.0F);
                                }
                                matrices.add(matrix);
                            }
                            break;
                        case 5:
                            for (int i = 0; i < images.size(); i++) {
                                Bitmap bitmap = images.get(i).getBitmap();
                                float base;
                                float divisor;
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 2.5F;
                                } else {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 4.0F;
                                }
                                float maxWidth = base / divisor;
                                // From five images on, rowTop is a 7.5th of the frame below
                                // frameTop, 100 + 1000 / 7.5 ≈ 233.3 in the running example. Slots
                                // 0 and 1 go on that row, slot 2 on center.y with x from
                                // centerStart, and slots 3 and 4 lower down.
                                float rowTop = frameHeight / 7.5F + frameTop;
                                Matrix matrix = new Matrix();
                                float scaleX;
                                float scaleY;
                                if (bitmap.getWidth() > maxWidth) {
                                    scaleX = maxWidth / bitmap.getWidth();
                                    scaleY = (float) bitmap.getHeight() / bitmap.getWidth() * maxWidth / bitmap.getHeight();
                                    matrix.preScale(scaleX, scaleY);
                                } else {
                                    matrix.preScale(1.0F, 1.0F);
                                    scaleX = 1.0F;
                                    scaleY = 1.0F;
                                }
                                float gap = ListUtils.spacing(bitmap.getWidth(), scaleX, 2.0F, frameWidth, 3.0F);
                                if (i == 0) {
                                    matrix.postTranslate((i + 1) * gap, rowTop);
                                }
                                if (i == 1) {
                                    ListUtils.postTranslateAfter(bitmap.getWidth(), scaleX, (i + 1) * gap, matrix, rowTop);
                                }
                                if (i == 2) {
                                    float left = ListUtils.centerStart(bitmap.getWidth(), scaleX, 2.0F, center.x);
                                    ListUtils.postTranslateCenterY(bitmap.getHeight(), scaleY, 2.0F, center.y, matrix, left);
                                }
                                if (i == 3) {
                                    ListUtils.postTranslateLower(frameHeight, 1.5F, frameTop, matrix, 1.0F * gap);
                                }
                                if (i == 4) {
                                    ListUtils.postTranslateLower(frameHeight, 1.5F, frameTop, matrix,
                                            bitmap.getWidth() * scaleX + gap * 2.0F);
                                }
                                matrices.add(matrix);
                            }
                            break;
                        // Three rows of two: the middle pair sits on center.y at x = gap and x =
                        // scaled width + 2 × gap, the same columns as the lower pair.
                        case 6:
                            for (int i = 0; i < images.size(); i++) {
                                Bitmap bitmap = images.get(i).getBitmap();
                                float base;
                                float divisor;
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 2.5F;
                                } else {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 4.0F;
                                }
                                float maxWidth = base / divisor;
                                float rowTop = frameHeight / 7.5F + frameTop;
                                Matrix matrix = new Matrix();
                                float scaleX;
                                float scaleY;
                                if (bitmap.getWidth() > maxWidth) {
                                    scaleX = maxWidth / bitmap.getWidth();
                                    scaleY = (float) bitmap.getHeight() / bitmap.getWidth() * maxWidth / bitmap.getHeight();
                                    matrix.preScale(scaleX, scaleY);
                                } else {
                                    matrix.preScale(1.0F, 1.0F);
                                    scaleX = 1.0F;
                                    scaleY = 1.0F;
                                }
                                float gap = ListUtils.spacing(bitmap.getWidth(), scaleX, 2.0F, frameWidth, 3.0F);
                                if (i == 0) {
                                    matrix.postTranslate((i + 1) * gap, rowTop);
                                }
                                if (i == 1) {
                                    ListUtils.postTranslateAfter(bitmap.getWidth(), scaleX, (i + 1) * gap, matrix, rowTop);
                                }
                                if (i == 2) {
                                    ListUtils.postTranslateCenterY(bitmap.getHeight(), scaleY, 2.0F, center.y, matrix, gap * 1.0F);
                                }
                                if (i == 3) {
                                    float left = bitmap.getWidth() * scaleX + gap * 2.0F;
                                    ListUtils.postTranslateCenterY(bitmap.getHeight(), scaleY, 2.0F, center.y, matrix, left);
                                }
                                if (i == 4) {
                                    ListUtils.postTranslateLower(frameHeight, 1.5F, frameTop, matrix, 1.0F * gap);
                                }
                                if (i == 5) {
                                    ListUtils.postTranslateLower(frameHeight, 1.5F, frameTop, matrix,
                                            bitmap.getWidth() * scaleX + gap * 2.0F);
                                }
                                matrices.add(matrix);
                            }
                            break;
                        // Case 6 plus slot 6, which gets the same middle-row formula as slot 3, so
                        // the two images share one spot apart from their sizes.
                        case 7:
                            for (int i = 0; i < images.size(); i++) {
                                Bitmap bitmap = images.get(i).getBitmap();
                                float base;
                                float divisor;
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 2.5F;
                                } else {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 4.0F;
                                }
                                float maxWidth = base / divisor;
                                float rowTop = frameHeight / 7.5F + frameTop;
                                Matrix matrix = new Matrix();
                                float scaleX;
                                float scaleY;
                                if (bitmap.getWidth() > maxWidth) {
                                    scaleX = maxWidth / bitmap.getWidth();
                                    scaleY = (float) bitmap.getHeight() / bitmap.getWidth() * maxWidth / bitmap.getHeight();
                                    matrix.preScale(scaleX, scaleY);
                                } else {
                                    matrix.preScale(1.0F, 1.0F);
                                    scaleX = 1.0F;
                                    scaleY = 1.0F;
                                }
                                float gap = ListUtils.spacing(bitmap.getWidth(), scaleX, 2.0F, frameWidth, 3.0F);
                                if (i == 0) {
                                    matrix.postTranslate((i + 1) * gap, rowTop);
                                }
                                if (i == 1) {
                                    ListUtils.postTranslateAfter(bitmap.getWidth(), scaleX, (i + 1) * gap, matrix, rowTop);
                                }
                                if (i == 2) {
                                    ListUtils.postTranslateCenterY(bitmap.getHeight(), scaleY, 2.0F, center.y, matrix, gap * 1.0F);
                                }
                                if (i == 3) {
                                    float left = bitmap.getWidth() * scaleX + gap * 2.0F;
                                    ListUtils.postTranslateCenterY(bitmap.getHeight(), scaleY, 2.0F, center.y, matrix, left);
                                }
                                if (i == 4) {
                                    ListUtils.postTranslateLower(frameHeight, 1.5F, frameTop, matrix, 1.0F * gap);
                                }
                                if (i == 5) {
                                    ListUtils.postTranslateLower(frameHeight, 1.5F, frameTop, matrix,
                                            bitmap.getWidth() * scaleX + gap * 2.0F);
                                }
                                if (i == 6) {
                                    float left = bitmap.getWidth() * scaleX + gap * 2.0F;
                                    ListUtils.postTranslateCenterY(bitmap.getHeight(), scaleY, 2.0F, center.y, matrix, left);
                                }
                                matrices.add(matrix);
                            }
                            break;
                        // Slots 0 to 5 are placed as in case 6; slots 6 and 7 are translated and
                        // then tilted by +20 and -20 degrees.
                        case 8:
                            for (int i = 0; i < images.size(); i++) {
                                Bitmap bitmap = images.get(i).getBitmap();
                                float base;
                                float divisor;
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 2.5F;
                                } else {
                                    base = fragment.layoutInfo.viewWidth;
                                    divisor = 4.0F;
                                }
                                float maxWidth = base / divisor;
                                float rowTop = frameHeight / 7.5F + frameTop;
                                Matrix matrix = new Matrix();
                                float scaleX;
                                float scaleY;
                                if (bitmap.getWidth() > maxWidth) {
                                    scaleX = maxWidth / bitmap.getWidth();
                                    scaleY = (float) bitmap.getHeight() / bitmap.getWidth() * maxWidth / bitmap.getHeight();
                                    matrix.preScale(scaleX, scaleY);
                                } else {
                                    matrix.preScale(1.0F, 1.0F);
                                    scaleX = 1.0F;
                                    scaleY = 1.0F;
                                }
                                float gap = ListUtils.spacing(bitmap.getWidth(), scaleX, 2.0F, frameWidth, 3.0F);
                                if (i == 0) {
                                    matrix.postTranslate((i + 1) * gap, rowTop);
                                }
                                if (i == 1) {
                                    ListUtils.postTranslateAfter(bitmap.getWidth(), scaleX, (i + 1) * gap, matrix, rowTop);
                                }
                                if (i == 2) {
                                    ListUtils.postTranslateCenterY(bitmap.getHeight(), scaleY, 2.0F, center.y, matrix, gap * 1.0F);
                                }
                                if (i == 3) {
                                    float left = bitmap.getWidth() * scaleX + gap * 2.0F;
                                    ListUtils.postTranslateCenterY(bitmap.getHeight(), scaleY, 2.0F, center.y, matrix, left);
                                }
                                if (i == 4) {
                                    ListUtils.postTranslateLower(frameHeight, 1.5F, frameTop, matrix, 1.0F * gap);
                                }
                                if (i == 5) {
                                    ListUtils.postTranslateLower(frameHeight, 1.5F, frameTop, matrix,
                                            bitmap.getWidth() * scaleX + gap * 2.0F);
                                }
                                if (i == 6) {
                                    matrix.postTranslate(bitmap.getWidth() * scaleX + gap * 2.0F,
                                            center.y - bitmap.getHeight() * scaleY / 2.0F);
                                    // postRotate comes after postTranslate, so the pivot is a
                                    // point in view coordinates, here half the scaled width and
                                    // height from the view's origin, and the rotation moves the
                                    // image around that point. Positive degrees turn clockwise on
                                    // screen because y grows downward.
                                    matrix.postRotate(20.0F, bitmap.getWidth() * scaleX / 2.0F,
                                            bitmap.getHeight() * scaleY / 2.0F);
                                }
                                if (i == 7) {
                                    // Slot 7 starts one gap plus its scaled width from the left
                                    // with its middle on center.y. It then turns -20 degrees
                                    // around x = (scaled width + 2 × gap) / 2 and y = center.y
                                    // minus a quarter of the scaled height.
                                    matrix.postTranslate(bitmap.getWidth() * scaleX + 1.0F * gap,
                                            center.y - bitmap.getHeight() * scaleY / 2.0F);
                                    matrix.postRotate(-20.0F, (bitmap.getWidth() * scaleX + gap * 2.0F) / 2.0F,
                                            center.y - bitmap.getHeight() * scaleY / 2.0F / 2.0F);
                                }
                                matrices.add(matrix);
                            }
                            break;
                        // Nine to eleven images share one layout. Slots 0 to 6 are placed as in
                        // case 7, slot 7 sits on the middle row one gap plus its scaled width from
                        // the left, and slots 8 to 10 use ListUtils.offsetAfter with an extra 30.
                        case 9:
                        case 10:
                        case 11:
                            for (int i = 0; i < images.size(); i++) {
                                Bitmap bitmap = images.get(i).getBitmap();
                                float maxWidth;
                                if (bitmap.getWidth() > bitmap.getHeight()) {
                                    maxWidth = fragment.layoutInfo.viewWidth / 2.5F;
                                } else {
                                    maxWidth = fragment.layoutInfo.viewWidth / 4.0F;
                                }
                                float rowTop = frameHeight / 7.5F + frameTop;
                                Matrix matrix = new Matrix();
                                float scaleX;
                                float scaleY;
                                if (bitmap.getWidth() > maxWidth) {
                                    scaleX = maxWidth / bitmap.getWidth();
                                    scaleY = (float) bitmap.getHeight() / bitmap.getWidth() * maxWidth / bitmap.getHeight();
                                    matrix.preScale(scaleX, scaleY);
                                } else {
                                    matrix.preScale(1.0F, 1.0F);
                                    scaleY = 1.0F;
                                    scaleX = 1.0F;
                                }
                                float gap = ListUtils.spacing(bitmap.getWidth(), scaleX, 2.0F, frameWidth, 3.0F);
                                if (i == 0) {
                                    matrix.postTranslate((i + 1) * gap, rowTop);
                                }
                                if (i == 1) {
                                    ListUtils.postTranslateAfter(bitmap.getWidth(), scaleX, (i + 1) * gap, matrix, rowTop);
                                }
                                if (i == 2) {
                                    ListUtils.postTranslateCenterY(bitmap.getHeight(), scaleY, 2.0F, center.y, matrix, gap * 1.0F);
                                }
                                if (i == 3) {
                                    float left = bitmap.getWidth() * scaleX + gap * 2.0F;
                                    ListUtils.postTranslateCenterY(bitmap.getHeight(), scaleY, 2.0F, center.y, matrix, left);
                                }
                                if (i == 4) {
                                    ListUtils.postTranslateLower(frameHeight, 1.5F, frameTop, matrix, 1.0F * gap);
                                }
                                if (i == 5) {
                                    ListUtils.postTranslateLower(frameHeight, 1.5F, frameTop, matrix,
                                            bitmap.getWidth() * scaleX + gap * 2.0F);
                                }
                                if (i == 6) {
                                    float left = bitmap.getWidth() * scaleX + gap * 2.0F;
                                    ListUtils.postTranslateCenterY(bitmap.getHeight(), scaleY, 2.0F, center.y, matrix, left);
                                }
                                if (i == 7) {
                                    float left = bitmap.getWidth() * scaleX + 1.0F * gap;
                                    ListUtils.postTranslateCenterY(bitmap.getHeight(), scaleY, 2.0F, center.y, matrix, left);
                                }
                                if (i == 8) {
                                    // Slot 8's x comes from offsetAfter with two gaps and 30; its
                                    // y is one scaled height above the centerStart value around
                                    // center.y.
                                    float left = ListUtils.offsetAfter(bitmap.getWidth(), scaleX, gap * 2.0F, 30.0F);
                                    matrix.postTranslate(left,
                                            ListUtils.centerStart(bitmap.getHeight(), scaleY, 2.0F, center.y)
                                                    - bitmap.getHeight() * scaleY);
                                }
                                // Slots 9 and 10 use the same formula: x from offsetAfter with one
                                // gap and 30, and y one scaled height below the centerStart value,
                                // so only their bitmap sizes set them apart.
                                if (i == 9) {
                                    float left = ListUtils.offsetAfter(bitmap.getWidth(), scaleX, 1.0F * gap, 30.0F);
                                    float top = ListUtils.centerStart(bitmap.getHeight(), scaleY, 2.0F, center.y);
                                    matrix.postTranslate(left, bitmap.getHeight() * scaleY + top);
                                }
                                if (i == 10) {
                                    float left = ListUtils.offsetAfter(bitmap.getWidth(), scaleX, 1.0F * gap, 30.0F);
                                    float top = ListUtils.centerStart(bitmap.getHeight(), scaleY, 2.0F, center.y);
                                    matrix.postTranslate(left, bitmap.getHeight() * scaleY + top);
                                }
                                matrices.add(matrix);
                            }
                            break;
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                            break addStickers;
                        default:
                            break;
                    }
                    // Pairs images and matrices by index, so matrices must hold one entry per
                    // image here. Each image becomes a StickerView using the host's shared icons
                    // and listeners. The view is registered with the host and added to its
                    // container, and its saved bitmap is stored in stickerBitmaps keyed by the
                    // view, the map whose size closeGallery checks.
                    for (int i = 0; i < images.size(); i++) {
                        Matrix matrix = matrices.get(i);
                        Bitmap bitmap = images.get(i).getBitmap();
                        StickerView stickerView = new StickerView(fragment.context, bitmap, null, fragment.deleteIcon,
                                fragment.zoomIcon, "", "");
                        TextStickerFrameLayout textAndStickerViewContainer = fragment.textAndStickerViewContainer;
                        stickerView.setTextAndStickerSelectedListner(new TextStickerSelectedListener(textAndStickerViewContainer));
                        stickerView.setStickerViewEditModeListener(fragment.editModeListener);
                        stickerView.setMatix(matrix);
                        fragment.registerSticker(stickerView);
                        fragment.textAndStickerViewContainer.addView(stickerView);
                        fragment.stickerBitmaps.put(stickerView, stickerView.getSavedStickerBitmap());
                    }
                }
            }
            // Runs after either branch. The return that follows skips the self-removal at the end
            // of the method, which applies only when there is no callback.
            Fragment galleryFragment = fragment.activity.getSupportFragmentManager().findFragmentByTag("galleryFragment");
            if (galleryFragment instanceof GalleryChooserFragment) {
                FragmentManager ft = fragment.activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = ft.beginTransaction();
                fragmentTransaction.remove(galleryFragment);
                fragmentTransaction.commit();
            }
            return;
        }

        // No callback: this fragment removes itself with commitAllowingStateLoss, which does not
        // throw when state is already saved; any other exception, such as getActivity returning
        // null, is swallowed.
        try {
            FragmentManager ft = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = ft.beginTransaction();
            fragmentTransaction.remove(GalleryChooserFragment.this);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
        }
    }

    /**
     * One listener for every button on this screen, shared through clickListener and wired in
     * onCreateView and onItemClick. It branches on the clicked view's id, and the ids are
     * distinct, so at most one branch runs per click.
     */
    public class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final int viewId = view.getId();

            if (viewId == R.id.gallery_header_back_button) {
                closeGallery();
            }

            // Delete icon inside a footer item: the icon's parent is the item view, whose index in
            // the strip is also the index of that pick in the three selection lists.
            if (viewId == R.id.imageView_delete) {
                View subview = (View) view.getParent();
                // Returns quietly when the item is no longer attached to a parent.
                if (subview == null || subview.getParent() == null) {
                    return;
                }
                ViewGroup parent = (ViewGroup) subview.getParent();
                // The index is taken before removeView, because once removed the item is no longer
                // in the parent.
                int index = parent.indexOfChild(subview);

                selectedImageLayout.removeView(subview);

                // The footer button shows the bare count, deleteAllText the count in parentheses,
                // and countText "ADD (n)"; every change to the strip updates all three.
                footerButton.setText(String.valueOf(selectedImageLayout.getChildCount()));
                deleteAllText.setText("(" + selectedImageLayout.getChildCount() + ")");
                countText.setText("ADD (" + selectedImageLayout.getChildCount() + ")");

                // remove(int) removes by position and returns the removed Long, which is then used
                // to find the photo and lower its count.
                long removed = selectedIds.remove(index);
                selectedOrientations.remove(index);
                selectedPaths.remove(index);
                Point p = findPosition(removed);
                if (p != null) {
                    albums.get(p.x).photos.get(p.y).selectedCount--;
                    int selected = albums.get(p.x).photos.get(p.y).selectedCount;
                    // The on-screen cell is updated only when the grid shows the very list that
                    // holds the photo, compared by reference rather than content.
                    if (albums.get(p.x).photos == gridAdapter.items) {

                        // GridView has child views only for visible cells, so the child index is
                        // p.y minus the first visible position: first visible 12 and p.y 15 give
                        // child 3.
                        if (gridView.getFirstVisiblePosition() <= p.y && p.y <= gridView.getLastVisiblePosition() &&
                                gridView.getChildAt(p.y - gridView.getFirstVisiblePosition()) != null) {
                            TextView text = (TextView) gridView.getChildAt(p.y - gridView.getFirstVisiblePosition()).findViewById(R.id.textViewSelectedItemCount);
                            text.setText("" + selected);
                            // At zero the count label is hidden and the choose overlay removed;
                            // any other count just shows the new number.
                            if (selected <= 0 && text.getVisibility() == View.VISIBLE) {
                                text.setVisibility(View.INVISIBLE);
                                gridView.getChildAt(p.y - gridView.getFirstVisiblePosition()).findViewById(R.id.choose).setVisibility(View.GONE
                                        );
                            }
                        }
                    }
                }

            }
            // Clears every pick. Counts are lowered once per list entry before the lists are
            // cleared, so a photo picked twice drops by two and ends at zero.
            if (viewId == R.id.gallery_remove_all) {
                if(selectedImageLayout != null) {
                    selectedImageLayout.removeAllViews();

                    if(selectedIds != null && selectedIds.size() > 0) {
                        for (int i = 0; i < selectedIds.size(); i++) {
                            Point p = findPosition(selectedIds.get(i));
                            if (p != null) {
                                albums.get(p.x).photos.get(p.y).selectedCount--;
                                int selected = albums.get(p.x).photos.get(p.y).selectedCount;
                                if (albums.get(p.x).photos == gridAdapter.items) {

                                    if (gridView.getFirstVisiblePosition() <= p.y && p.y <= gridView.getLastVisiblePosition() &&
                                            gridView.getChildAt(p.y - gridView.getFirstVisiblePosition()) != null) {
                                        TextView text = (TextView) gridView.getChildAt(p.y - gridView.getFirstVisiblePosition()).findViewById(R.id.textViewSelectedItemCount);
                                        text.setText("" + selected);
                                        if (selected <= 0 && text.getVisibility() == View.VISIBLE) {
                                            text.setVisibility(View.INVISIBLE);
                                            gridView.getChildAt(p.y - gridView.getFirstVisiblePosition()).findViewById(R.id.choose).setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }

                    }

                    // Cleared only after the count loop, because that loop reads selectedIds.
                    selectedIds.clear();
                    selectedOrientations.clear();
                    selectedPaths.clear();
                    footerButton.setText(String.valueOf(selectedImageLayout.getChildCount()));
                    deleteAllText.setText("(" + selectedImageLayout.getChildCount() + ")");
                    countText.setText("ADD (" + selectedImageLayout.getChildCount() + ")");

                    // After clearing, the max label and the delete-all label are made visible.
                    getView().findViewById(R.id.gallery_max).setVisibility(View.VISIBLE);
                    deleteAllText.setVisibility(View.VISIBLE);
                }

            }

            // Three controls submit the selection: the footer button, the next button and the
            // count text.
            if (viewId == R.id.button_footer_count || viewId == R.id.gallery_next || viewId == R.id.tv_count) {
                submitSelection();
            }

        }
    }

    /**
     * A single shared instance, so every view wired in this fragment reaches the same handler.
     */
    public View.OnClickListener clickListener = new ClickHandler();

    /**
     * Linear search over every real album, leaving out the appended last one, for the first
     * PhotoItem with this id. It returns the album index as x and the photo index as y, or null.
     * Its cost grows with the total number of images, and onResume and remove-all call it once per
     * selected id.
     */
    public Point findPosition(long id) {
        for (int i = 0; i < albums.size() - 1; i++) {
            List<PhotoItem> photos = albums.get(i).photos;
            for (int j = 0; j < photos.size(); j++) {
                if (photos.get(j).photoId == id) {
                    return new Point(i, j);
                }
            }
        }

        return null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public void onAttach(Activity activity)
    {
        // Both fields are set from getActivity after super.onAttach; onResume's query and the
        // Toasts and inflation in onItemClick use them.
        super.onAttach(activity);

        context = getActivity();
        this.activity=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       
        // Inflates the layout and keeps the views used later. Lists and adapters are attached in
        // onResume, which needs these fields already set, and every footer control shares
        // clickListener.
        View rootView = inflater.inflate(R.layout.fragment_gallery_chooser, container, false);

        backButton = rootView.findViewById(R.id.gallery_header_back_button);
        backButton.setOnClickListener(clickListener);

       

        selectedImageLayout = (LinearLayout) rootView.findViewById(R.id.selected_image_linear);
        footerButton = (Button) rootView.findViewById(R.id.button_footer_count);
        deleteAllText = (TextView) rootView.findViewById(R.id.gallery_delete_all);
        removeAllText = (TextView) rootView.findViewById(R.id.gallery_remove_all);
        maxText = (TextView) rootView.findViewById(R.id.gallery_max);
        nextButton = (ImageButton) rootView.findViewById(R.id.gallery_next);
        countText = (TextView) rootView.findViewById(R.id.tv_count);
        spinnerGroup = (LinearLayout) rootView.findViewById(R.id.spinnerGroup);
        spinnerText = (TextView) rootView.findViewById(R.id.textSpinnerGroup);
        spinnerArrow = (ImageView) rootView.findViewById(R.id.imageSpinnerGroup);
        albumRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerGroupAlbum);


        footerButton.setOnClickListener(clickListener);
        deleteAllText.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        countText.setOnClickListener(clickListener);
        removeAllText.setOnClickListener(clickListener);

        // spinner holder
        albumSpinner = (Spinner)rootView.findViewById(R.id.spinner_lv);

        AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_to_left_for_start);

        albumSpinner = (Spinner)rootView.findViewById(R.id.spinner_lv);



        // Shows maxCount as it is when the view is created; a later change to maxCount does not
        // update this text.
        maxText.setText(String.format(getString(R.string.gallery_lib_max), maxCount));


        return rootView;
    }

    /**
     * Turns album i's parallel lists into one PhotoItem per image, with index k of ids,
     * orientations and paths going into the same item. Each item gets an empty name, count 0 and
     * the flag false, unlike the album summaries.
     */
    public final List<PhotoItem> buildPhotos(int i) {
        List< PhotoItem> photos = new ArrayList<>();
        Album album = albums.get(i);
        List<Long> ids =album.ids;
        List<String> path = album.paths;
        List<Integer> orientations = album.orientations;

        for(int k=0;k<ids.size();k++){

            photos.add(new PhotoItem(activity,"",0,false,ids.get(k), orientations.get(k), path.get(k)));

        }
        return photos;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

        if (albumListShown) {
            // Switching to photos: the grid takes that album's list and scrolls back to the top,
            // and the index is kept for later picks and for onResume.
            gridView.setNumColumns(3);
            gridAdapter.items = albums.get(position).photos;
            gridAdapter.notifyDataSetChanged();
            gridView.smoothScrollToPosition(0);
            albumListShown = false;
            selectedAlbumIndex = position;
        } else {

            // The limit is checked against the footer strip's child count, which equals the number
            // of picks.
            if(selectedImageLayout.getChildCount() >= maxCount) {
                Toast toast = Toast.makeText(context,
                        String.format(getString(R.string.gallery_no_more), maxCount),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
                return;
            }

            // singleMode allows one pick only; the message is the same no-more text formatted with
            // 1.
            if(singleMode && selectedIds != null && selectedIds.size() >=1) {
                Toast.makeText(activity, String.format(getString(R.string.gallery_no_more), 1), Toast.LENGTH_SHORT).show();
                return;
            }
            LayoutInflater vi = LayoutInflater.from(context);

            // Inflated without a parent and added to selectedImageLayout only after the bounds
            // check passes, so an out-of-range position leaves no stray item.
            View item = vi.inflate(R.layout.layout_footer_item, null);

            ImageView button = (ImageView)item.findViewById(R.id.imageView_delete);
            button.setOnClickListener(clickListener);
            Bitmap bitmap = null;
            ImageView picture = (ImageView)item.findViewById(R.id.imageView);
            // The clicked position indexes both this album's ids, paths and orientations and
            // gridAdapter.items. They line up because buildPhotos keeps the same order and the
            // grid shows this album's list.
            if (selectedAlbumIndex >= 0 && selectedAlbumIndex < albums.size() && position >= 0 && position < albums.get(selectedAlbumIndex).ids.size()) {
                long id = albums.get(selectedAlbumIndex).ids.get(position);
                selectedIds.add(id);
                String path = albums.get(selectedAlbumIndex).paths.get(position);
                selectedPaths.add(path);
                selectedOrientations.add(albums.get(selectedAlbumIndex).orientations.get(position));

                // MediaStore ORIENTATION holds 0, 90, 180 or 270; any other value leaves the
                // matrix unrotated.
                int rotation = albums.get(selectedAlbumIndex).orientations.get(position);
                if (context != null) {
                    bitmap = null;
                    Bitmap thumbnail = null;
                    try {
                        // The MINI_KIND thumbnail is fetched by id. Any exception leaves thumbnail
                        // null, and the footer item then shows no picture.
                        thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context
                                .getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND,
                                null);
                    } catch (Exception ex) {
                        thumbnail = null;
                    }
                    if (thumbnail != null) {
                        Matrix matrix = new Matrix();
                        switch (rotation) {
                            case 0:
                                break;
                            case 90:
                                matrix.postRotate(90);
                                break;
                            case 180:
                                matrix.postRotate(180);
                                break;
                            case 270:
                                matrix.postRotate(270);
                                break;
                        }
                        // A copy is made only for a non-zero rotation. createBitmap can hand back
                        // its source object, which is why the recycle below compares identity
                        // first.
                        if (rotation != 0) {
                            bitmap = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, true);
                        }
                        // A zero rotation keeps the thumbnail itself; otherwise the unrotated
                        // thumbnail is recycled, since only the rotated copy is shown.
                        if (bitmap == null) {
                            bitmap = thumbnail;
                        } else if (bitmap != thumbnail) {
                            thumbnail.recycle();
                        }
                    }

                }
                if (bitmap != null) {
                    picture.setImageBitmap(bitmap);
                }
                selectedImageLayout.addView(item);
                footerButton.setText(String.valueOf(selectedImageLayout.getChildCount()));
                deleteAllText.setText("(" + selectedImageLayout.getChildCount() + ")");
                countText.setText("ADD (" + selectedImageLayout.getChildCount() + ")");


                // The count is raised on gridAdapter.items, the list the grid shows, and the
                // clicked cell's label and choose overlay are updated directly instead of
                // rebinding the whole grid.
                gridAdapter.items.get(position).selectedCount++;
                TextView text = (TextView) view.findViewById(R.id.textViewSelectedItemCount);
                View choose = view.findViewById(R.id.choose);
                text.setText(String.valueOf(gridAdapter.items.get(position).selectedCount));
                if (text.getVisibility() == View.INVISIBLE) {
                    text.setVisibility(View.VISIBLE);
                    choose.setVisibility(View.VISIBLE);

                }

                // The flag is cleared only after submitSelection returns, so the submit sees the
                // pick just added.
                if(pendingSubmit) {
                    submitSelection();
                    pendingSubmit = false;
                }
            }
        }
    }



}
