/*
 * Runs the overlay, border, callout and add-photo tools as single-tool sessions. Each test writes
 * a generated bitmap to the cache, opens it with that tool's request code, drives the tool's
 * fragment found by tag, and reads pixels of activity.currentBitmap after Done or Save. The
 * helpers share one pattern: click settles after each click, drag gives a seek-bar change as the
 * user's own, stroke sends a down, moves and an up, and under maps a point on an on-screen view to
 * a pixel of the result. Two ContentProviders registered under the "media" authority give the
 * add-photo gallery one picture, with or without an album name.
 */
package com.solvalor.newpiceditorrepo.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static host.Editors.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.overlay.OverlayFragment;

import com.solvalor.newpiceditorrepo.ui.callout.details.CalloutDetailsFragment;
import com.squareup.picasso.PicassoProvider;

import beauty.shop.starlight.photo.editor.R;

import host.Editors;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Overlay (216), border (223), callout (205) and add photo (220) as single-tool sessions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayBorderCalloutTest {

    @Before
    public void setUp() throws Exception {
        // Prepares the editor environment before the Picasso provider is registered.
        Editors.prepare();
        // as on a device, the provider that the manifest declares gives Picasso its context
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static EditActivity open(Bitmap picture, int request) throws Exception {
        // Every session writes to the same "photo.png", so only the latest picture is on disk.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Editors.write(picture, file);
        EditActivity activity = Editors.open(file, 0, request);
        // Settling after open lets the tool fragment attach before the tests look it up by tag.
        settle();
        return activity;
    }

    private static Bitmap plain(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Fragment tool(EditActivity activity, String tag) {
        // Returns null when no fragment has the tag, which the tests use to check that a screen
        // closed.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void click(Fragment fragment, int id) throws Exception {
        fragment.getView().findViewById(id).performClick();
        // Settling after each click lets posted work, such as bitmap rendering, finish before
        // anything is asserted.
        settle();
    }

    /** The bar's value as a drag by the user gives it, through the listener the screen registered. */
    private static void drag(SeekBar bar, int value) {
        // The progress is set first, so the bar's getProgress matches the value the listener then
        // receives.
        bar.setProgress(value);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, value, true);
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /** The pixel of the result under a point of a view, through the image view's matrix. */
    private static int under(Bitmap result, ImageView image, View view, float x, float y) {
        Matrix inverse = new Matrix();
        image.getImageMatrix().invert(inverse);
        // The view's position plus the point, less the image's padding, gives a point in the image
        // content's frame; this holds only when the view and the image view share a parent.
        float[] point = {view.getX() + x - image.getPaddingLeft(), view.getY() + y - image.getPaddingTop()};
        inverse.mapPoints(point);
        // Rounding picks the nearest pixel; the point must fall inside the result or getPixel
        // throws.
        return result.getPixel(Math.round(point[0]), Math.round(point[1]));
    }

    /** A finger put down at one point, drawn to the other in steps, and lifted. */
    private static void stroke(View view, float fromX, float fromY, float toX, float toY) {
        for (int i = 0; i <= 5; i++) {
            // Six events 20 ms apart: i = 0 is the down and i = 5 the up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // t runs 0, 0, 1/3, 2/3, 1 for i = 0 to 4, and clamps to 1 at i = 5; so there are
            // three moves along the way and the up lands on the end point.
            float t = Math.max(0, i - 1) / 3f;
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, fromX + (toX - fromX) * Math.min(1, t), fromY + (toY - fromY) * Math.min(1, t), 0));
        }
    }

    @Test
    public void backOrCancelEndsEachSingleToolSession() throws Exception {
        // Each row holds a request code, the tool's fragment tag, and the button that ends that
        // session.
        Object[][] tools = {{216, "overlayFragment", R.id.btnBack}, {223, "borderFragment", R.id.btnBack},
                {205, "calloutFragment", R.id.btnCalloutCancel}, {220, "photoFragment", R.id.btnCancelPhoto}};
        for (Object[] tool : tools) {
            EditActivity activity = open(plain(40, 30, Color.BLUE), (Integer) tool[0]);
            Fragment fragment = tool(activity, (String) tool[1]);
            if (tool[0].equals(205)) {
                // Back on the details screen goes back to the callout screen, not out of the session
                click(fragment, R.id.btnCalloutStyle);
                // The details fragment is looked up under the tag as spelled,
                // "calloutDetailsFrament".
                assertTrue(tool(activity, "calloutDetailsFrament").isVisible());
                activity.onBackPressed();
                settle();
                // Back removes the details fragment and shows the callout fragment again while the
                // activity keeps running.
                assertTrue(tool(activity, "calloutDetailsFrament") == null && fragment.isVisible());
                assertFalse(activity.isFinishing());
            }
            click(fragment, (Integer) tool[2]);
            // The request code is the assertion message, so a failure names the tool.
            assertTrue("request " + tool[0], activity.isFinishing());
        }
    }

    @Test
    public void borderKeepsThePicturesShapeInsideItsBands() throws Exception {
        Bitmap picture = plain(400, 300, Color.GREEN);
        // A red 100-px square in the middle of a green 400 x 300 picture.
        new Canvas(picture).drawRect(150, 100, 250, 200, paint(Color.RED));
        EditActivity activity = open(picture, 223);
        Fragment border = tool(activity, "borderFragment");
        // The outer band is raised to 100 steps; the inner band keeps its own value.
        drag(border.getView().findViewById(R.id.sbOuter), 100);
        click(border, R.id.btnDone);
        Bitmap result = activity.currentBitmap;
        assertEquals(400, result.getWidth());
        assertEquals(300, result.getHeight());
        // a quarter percent of the short side a step: outer 100 steps = 75 px, inner 10 = 7.5 px
        assertEquals(Color.WHITE, result.getPixel(10, 150));
        // With outer 0 to 75 and inner 75 to 82.5, x = 10 is white, x = 79 is black and x = 90 is
        // the picture's green.
        assertEquals(Color.BLACK, result.getPixel(79, 150));
        assertEquals(Color.GREEN, result.getPixel(90, 150));
        // Red pixels are counted along row 150 from x = 50 and along column 200 from the top,
        // across the span where the scaled square lies.
        int wide = 0, high = 0;
        for (int i = 0; i < 300; i++) {
            if (result.getPixel(50 + i, 150) == Color.RED) wide++;
            if (result.getPixel(200, i) == Color.RED) high++;
        }
        // the 100 px square fills 235 / 400 of its size both ways (stretched it was 59 x 45)
        assertEquals(59, wide, 1);
        assertEquals(59, high, 1);
    }

    @Test
    public void calloutDrawsTheBubbleOnThePhotoAndDetailsSetItsOpacity() throws Exception {
        EditActivity activity = open(plain(400, 300, Color.BLUE), 205);
        Fragment callout = tool(activity, "calloutFragment");
        View root = callout.getView();
        ((EditText) root.findViewById(R.id.edCalloutText)).setText("HELLO");
        // Settling lets the bubble lay out with the new text before it is dragged.
        settle();
        View bubble = root.findViewById(R.id.calloutBubble);
        // The bubble is dragged 60 px down inside the callout screen.
        stroke(bubble, 10, 10, 10, 70);
        click(callout, R.id.btnCalloutDone);
        Bitmap result = activity.currentBitmap;
        assertEquals(400, result.getWidth());
        assertEquals(300, result.getHeight());
        ImageView image = root.findViewById(R.id.imgCallout);
        // 12 px in from the bubble's left edge at mid-height is bubble fill.
        assertEquals(Color.WHITE, under(result, image, bubble, 12, bubble.getHeight() / 2f));
        int dark = 0;
        // Samples every second pixel across the middle, skipping 30 px at each end; a red channel
        // under 100 on white counts as text ink.
        for (int x = 30; x < bubble.getWidth() - 30; x += 2) {
            if (Color.red(under(result, image, bubble, x, bubble.getHeight() / 2f)) < 100) dark++;
        }
        assertTrue("text drawn: " + dark, dark > 3);
        // The far corner lies outside the bubble, so it keeps the photo's blue.
        assertEquals(Color.BLUE, result.getPixel(390, 290));
        assertTrue(activity.isFinishing());

        activity = open(plain(400, 300, Color.BLUE), 205);
        click(tool(activity, "calloutFragment"), R.id.btnCalloutStyle);
        Fragment details = tool(activity, "calloutDetailsFrament");
        click(details, R.id.btnAddCallout);
        // The container's child at index 2 is taken as the bubble just added.
        View view = ((ViewGroup) details.getView().findViewById(R.id.calloutContainer)).getChildAt(2);
        stroke(view, 10, 10, 10, 90);
        // Opacity 40 on the details screen, set as a user drag.
        drag(details.getView().findViewById(R.id.sbCalloutOpacity), 40);
        image = details.getView().findViewById(R.id.imgCalloutDetails);
        click(details, R.id.btnCalloutDetailsDone);
        result = activity.currentBitmap;
        assertEquals(400, result.getWidth());
        assertEquals(300, result.getHeight());
        // white at 40 % over blue
        int blended = under(result, image, view, 20, view.getHeight() / 2f);
        // White at 40 % over blue: red is 255 x 0.4 = 102 and blue stays 255, each within 3.
        assertEquals(102, Color.red(blended), 3);
        assertEquals(255, Color.blue(blended), 3);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheBubbleWhileAPickedFontRedrawsIt() throws Exception {
        EditActivity activity = open(plain(400, 300, Color.BLUE), 205);
        click(tool(activity, "calloutFragment"), R.id.btnCalloutStyle);
        CalloutDetailsFragment details = (CalloutDetailsFragment) tool(activity, "calloutDetailsFrament");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // a font picked, then the bubble closed after each step of the two 200 ms redraws, until they are over
        boolean over = false;
        for (int step = 0; !over && step < 100; step++) {
            details.getView().findViewById(R.id.btnAddCallout).performClick();
            looper.idle();
            details.reFont.findViewHolderForAdapterPosition(1).itemView.performClick();
            long picked = SystemClock.uptimeMillis();
            for (int i = 0; i < step; i++) {
                looper.runOneTask();
            }
            // The loop stops once a step has run past both redraws; the final check then shows it
            // reached that point instead of ending at 100 steps.
            over = SystemClock.uptimeMillis() - picked > 400;
            details.detailsView.closeView.performClick();
            // After close, no matter how far the redraws got, the details view must be gone and
            // the header shown again.
            looper.idleFor(1, TimeUnit.SECONDS);
            assertNull(details.detailsView);
            assertEquals(View.VISIBLE, details.layoutHeaderSupport.getVisibility());
        }
        assertTrue(over);
    }

    @Test
    public void overlaySaveShowsTheBackgroundWhereThePhotoWasErased() throws Exception {
        EditActivity activity = open(plain(400, 300, Color.BLUE), 216);
        OverlayFragment overlay = (OverlayFragment) tool(activity, "overlayFragment");
        File photo = new File(activity.getCacheDir(), "red.png");
        Editors.write(plain(100, 100, Color.RED), photo);
        click(overlay, R.id.llPhoto);
        // The photo button starts a picker for a result, which is answered with a red 100 x 100
        // PNG.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        click(overlay, R.id.llEraser);
        // erase a band across the middle of the photo
        float[] band = {-10, 50, 110, 50};
        overlay.selectedSticker.getStickerData().matrix.mapPoints(band);
        stroke(overlay.eraserView, band[0], band[1], band[2], band[3]);
        click(overlay, R.id.btn_eraser_sticker_done);
        // where the photo's points land in the background picture
        float[] points = {50, 50, 50, 5};
        overlay.selectedSticker.getStickerData().matrix.mapPoints(points);
        Matrix toPicture = new Matrix();
        // The canvas matrix maps picture coordinates to the screen, so its inverse takes the
        // screen points back to background pixels.
        overlay.canvasView.matrix.invert(toPicture);
        toPicture.mapPoints(points);
        click(overlay, R.id.btnSave);
        Bitmap result = activity.currentBitmap;
        assertEquals(400, result.getWidth());
        int erased = result.getPixel(Math.round(points[0]), Math.round(points[1]));
        // Where the photo was erased, the background blue shows through.
        assertTrue(Integer.toHexString(erased), Color.red(erased) < 30 && Color.blue(erased) > 225);
        // the photo at alpha 100 over blue
        int blended = result.getPixel(Math.round(points[2]), Math.round(points[3]));
        // Red at alpha 100 over blue: red is 255 x 100/255 = 100, and blue is 255 x (1 - 100/255)
        // = 155.
        assertEquals(100, Color.red(blended), 3);
        assertEquals(155, Color.blue(blended), 3);
        // A pixel near the corner, away from the photo, stays background blue.
        assertEquals(Color.BLUE, result.getPixel(2, 2));
        assertTrue(activity.isFinishing());
    }

    /** The media store as the gallery reads it: one album holding one picture. */
    public static class OnePictureMedia extends ContentProvider {
        /**
         * Static and read on each query, so gallery() sets it before the provider is registered;
         * subclasses share it.
         */
        static String path;
        /**
         * Keeps the last cursor handed out, so a test can check that the caller closed it.
         */
        static MatrixCursor cursor;
        String album() { return "Pictures"; }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            cursor = new MatrixCursor(projection);
            // Six values in a fixed order; the caller's projection must have six columns, or
            // addRow throws.
            cursor.addRow(new Object[]{1, album(), 7, 1, 0, path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A media store whose one picture lies in the storage root, where the album has no name. */
    public static class RootPictureMedia extends OnePictureMedia {
        /**
         * Only the album name changes; the row otherwise matches the parent's.
         */
        @Override String album() { return null; }
    }

    /** Add photo's gallery, opened over a media store that holds one red 60 x 40 picture. */
    static Fragment gallery(EditActivity activity, Class<? extends OnePictureMedia> media) throws Exception {
        // Writes a red 60 x 40 PNG and points the provider at it before the gallery queries.
        File picked = new File(activity.getCacheDir(), "picked.png");
        Editors.write(plain(60, 40, Color.RED), picked);
        OnePictureMedia.path = picked.getAbsolutePath();
        Robolectric.setupContentProvider(media, "media");
        // Add photo's button opens the gallery fragment, which runs the media query.
        click(tool(activity, "photoFragment"), R.id.btnAddPhoto);
        return tool(activity, "galleryFragment");
    }

    @Test
    public void theGalleryListsAPictureWithNoAlbumNameAndClosesItsQuery() throws Exception {
        Fragment gallery = gallery(open(plain(400, 300, Color.BLUE), 220), RootPictureMedia.class);
        RecyclerView albums = gallery.getView().findViewById(R.id.recyclerGroupAlbum);
        // A picture with a null album name still gives one album entry.
        assertEquals(1, albums.getAdapter().getItemCount());
        assertTrue(OnePictureMedia.cursor.isClosed());
    }

    @Test
    public void addPhotoDrawsThePickedPictureWhereItWasMoved() throws Exception {
        EditActivity activity = open(plain(400, 300, Color.BLUE), 220);
        Fragment gallery = gallery(activity, OnePictureMedia.class);
        Fragment photo = tool(activity, "photoFragment");
        RecyclerView albums = gallery.getView().findViewById(R.id.recyclerGroupAlbum);
        // The album entry, then the first grid cell, then tv_count, which confirms the choice and
        // leaves one sticker.
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        GridView grid = gallery.getView().findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(gallery, R.id.tv_count);
        ViewGroup stickers = photo.getView().findViewById(R.id.textAndStickerViewContainer);
        assertEquals(1, stickers.getChildCount());
        // the picture is placed in the middle; a finger moves it 60 px right and 40 px up
        float cx = stickers.getWidth() / 2f, cy = stickers.getHeight() / 2f;
        stroke(stickers, cx, cy, cx + 60, cy - 40);
        click(photo, R.id.btnDonePhoto);
        Bitmap result = activity.currentBitmap;
        assertEquals(400, result.getWidth());
        // One factor from container width to picture width is used for both axes.
        float scale = 400f / stickers.getWidth();
        // The old centre no longer shows red and the new one does, so the picture was drawn where
        // it was moved to.
        assertEquals(Color.BLUE, result.getPixel(Math.round(cx * scale), Math.round(cy * scale)));
        assertEquals(Color.RED, result.getPixel(Math.round((cx + 60) * scale), Math.round((cy - 40) * scale)));
        assertTrue(activity.isFinishing());
    }
}
