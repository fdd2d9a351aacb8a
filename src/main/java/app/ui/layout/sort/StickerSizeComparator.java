package app.ui.layout.sort;

import android.graphics.Bitmap;

import com.solvalor.newpiceditorrepo.ui.photo.details.AddPhotoDetailsFragment;

import java.util.Comparator;

import app.gallery.chooser.PhotoItem;

/**
 * Orders picked photos by the area they will take as stickers, largest first. A sticker is
 * capped to viewWidth / 2.5 wide when landscape and viewWidth / 4 otherwise, as the placement does.
 */
public class StickerSizeComparator implements Comparator<PhotoItem> {
    public AddPhotoDetailsFragment fragment;

    public StickerSizeComparator(AddPhotoDetailsFragment fragment) {
        this.fragment = fragment;
    }

    public float stickerArea(PhotoItem item) {
        Bitmap bitmap = item.getBitmap();
        float maxWidth = fragment.layoutInfo.viewWidth / (bitmap.getWidth() > bitmap.getHeight() ? 2.5F : 4.0F);
        float scale = Math.min(1.0F, maxWidth / bitmap.getWidth());
        return bitmap.getWidth() * scale * bitmap.getHeight() * scale;
    }

    @Override
    public int compare(PhotoItem first, PhotoItem second) {
        return Float.compare(stickerArea(second), stickerArea(first));
    }
}
