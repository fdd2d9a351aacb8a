/*
 * Fills a grid with one row per item, showing a thumbnail, a title and a formatted count, and
 * loads each thumbnail on a background task. getView puts an AsyncDrawable on each ImageView. That
 * drawable holds the placeholder bitmap and a weak reference to its LoadImageTask. findTaskForView
 * reads that reference back, so getView can keep or cancel the task of a recycled row.
 * onPostExecute uses it to check that it is still the view's current task before setting the
 * bitmap.
 */
package app.gallery.chooser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.lib.util.task.BackgroundTask;

import beauty.shop.starlight.photo.editor.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    public List<PhotoItem> items;
    public LayoutInflater inflater;
    public GridView gridView;
    public Bitmap placeholderBitmap;
    public Context context;
    /**
     * Format string taken from resources in the constructor and filled with each item's count in
     * getView.
     */
    public String countFormat = null;

    public GalleryAdapter(Context context, List<PhotoItem> items, GridView gridView) {
        this.items = items;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gridView = gridView;

        // Decoded once and shared by every AsyncDrawable, so each row shows the same image while
        // its thumbnail loads.
        this.placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
        this.context = context;

        countFormat = context.getString(R.string.gallery_photos);
    }

    /**
     * Drawable that also records which task is loading into its view; the weak reference lets a
     * finished or dropped task be collected while the drawable is still shown.
     */
    public static class AsyncDrawable extends BitmapDrawable {
        public final WeakReference<LoadImageTask> taskRef;

        public AsyncDrawable(Resources res, Bitmap bitmap, LoadImageTask task) {
            super(res, bitmap);
            taskRef = new WeakReference<>(task);
        }
    }

    /**
     * Returns null when the view is null, when it shows any other drawable (for example an already
     * loaded bitmap), or when the task has been collected.
     */
    public static LoadImageTask findTaskForView(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.taskRef.get();
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("NewApi") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_spinner_item, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.txtTitleGallery);
            holder.countText = (TextView) convertView.findViewById(R.id.txtCountImage);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imgGallery);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position serves as the task id. Suppose a recycled view is still loading position 3
        // and is now asked for position 5: its task is cancelled and a new one starts. A repeat
        // call for position 3 keeps the running task.
        long imageId = position;

        ImageView imageView = holder.thumbnail;
        PhotoItem item = items.get(position);
        boolean requireNewTask = true;
        LoadImageTask task = findTaskForView(imageView);
        if (task != null) {

            // -1 means the running task has not yet read its id in doInBackground, so it cannot
            // be matched and is cancelled.
            if (task.imageId == -1 || task.imageId != imageId) {
                task.cancel(true);
            } else {
                requireNewTask = false;
            }
        }
        if (requireNewTask) {
            task = new LoadImageTask(imageView, item);
            // The drawable is set before execute, so findTaskForView already sees the new task and
            // the placeholder shows until onPostExecute replaces it.
            AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), placeholderBitmap, task);
            imageView.setImageDrawable(asyncDrawable);
            task.execute(new Long[]{imageId});
        }

        // Text is set on every call, also when the running task is kept, because a recycled view
        // still shows the previous item's text.
        holder.countText.setText(String.format(countFormat, items.get(position).count));
        holder.titleText.setText(items.get(position).name);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView thumbnail;
        public TextView countText;
        public TextView titleText;
    }

    /**
     * Loads the thumbnail of an item off the main thread.
     */
    public class LoadImageTask extends BackgroundTask {
        /**
         * The id.
         */
        public long imageId = -1;

        /**
         * The target image view.
         */
        public final WeakReference<ImageView> imageViewRef;

        /**
         * The item.
         */
        public PhotoItem item;

        /**
         * Instantiates a new image load task.
         *
         * @param imageView the target image view
         * @param item      the item
         */
        public LoadImageTask(ImageView imageView, PhotoItem item) {

            imageViewRef = new WeakReference<>(imageView);
            this.item = item;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Set on the worker thread, so getView may still see -1 for a task that has just
            // started.
            imageId = (long) ((Long[]) objects)[0];
            // The bitmap returned here becomes onPostExecute's argument; a null result leaves the
            // placeholder in place.
            return item.loadBitmap();
        }

        @Override
        public void onPostExecute(Object object) {
            Bitmap bitmap = (Bitmap) object;

            // A cancelled task drops its result even if loading finished.
            if (isCancelled()) bitmap = null;

            if (imageViewRef == null) return;
            if (bitmap != null && !bitmap.isRecycled()) {
                final ImageView imageView = imageViewRef.get();
                LoadImageTask task = findTaskForView(imageView);
                // Only the task still attached to the view may set the image, so a slow task for a
                // row that has since been recycled cannot overwrite the newer row. Setting the
                // bitmap also replaces the AsyncDrawable, so later findTaskForView calls return
                // null.
                if (this == task && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

}
