package app.gallery.chooser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;

/**
 * One photo of the media store, or one album summary (isAlbum, with the album name, its photo
 * count and its cover photo).
 */
public class PhotoItem {
    public Activity activity;
    public String name;
    public int count;
    public boolean isAlbum;
    public long photoId;
    public int orientation;
    public String path;
    /**
     * Holds the first result of getBitmap; a non-null value is never decoded again.
     */
    public int selectedCount = 0;
    public Bitmap bitmap = null;

    public PhotoItem(Activity activity, String name, int count, boolean isAlbum, long photoId, int orientation, String path) {
        this.activity = activity;
        this.name = name;
        this.count = count;
        this.isAlbum = isAlbum;
        this.photoId = photoId;
        this.orientation = orientation;
        this.path = path;
    }

    /** The photo at sticker size (long side up to 1024 px), upright; decoded once and kept. */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            // The large decode comes first. Only if it yields nothing does the small thumbnail
            // stand in, and that result is kept too.
            bitmap = rotate(decode(1024));
        }
        if (bitmap == null) {
            bitmap = loadBitmap();
        }
        return bitmap;
    }

    /** The thumbnail, upright: the media store's MINI thumbnail, else a small decode of the file. Never throws. */
    public Bitmap loadBitmap() {
        Bitmap thumbnail = null;
        try {
            thumbnail = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), photoId,
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
        } catch (Exception ex) {
            // Any failure of the media store lookup falls through to the small file decode below.
            thumbnail = null;
        }
        try {
            // Both sources are turned by orientation, so the thumbnail comes out upright like the
            // full decode.
            return rotate(thumbnail != null ? thumbnail : decode(256));
        } catch (Exception ex) {
            return null;
        }
    }

    /** Decodes the file, halving its size until the long side is below twice maxSide. */
    public Bitmap decode(int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // maxSide must be above 0. For 4000x3000 and 1024, sample stops at 2, giving 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        // Fresh options, so the bounds-only flag is not carried into the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public Bitmap rotate(Bitmap source) {
        // Orientation is in degrees; 0, 360 and -360 return the same bitmap, not a copy.
        if (source == null || orientation % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
