/*
 * Drives the editor from end to end under Robolectric. A picture is picked from the home or album
 * screen, and the intent that screen sends is opened as an EditActivity through Editors.editor.
 * The tests then check scaling, menu routing, undo and redo, the discard dialog, resize sessions,
 * crop, and save and share. pickFromHome is the shared entry point: it clicks a home view, takes
 * the activity started for a result, answers it with a red PNG written to the cache, and returns
 * the intent home starts next. Work that actions post is drained with settle() or by idling the
 * main looper before anything is asserted.
 */
package com.solvalor.newpiceditorrepo.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static host.Editors.editor;
import static host.Editors.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.StoragePaths;

import beauty.shop.starlight.photo.editor.R;

import com.solvalor.newpiceditorrepo.ui.AlbumActivity;
import com.solvalor.newpiceditorrepo.ui.crop.CropActivity;
import com.solvalor.newpiceditorrepo.ui.home.StartHomeActivity;
import com.solvalor.newpiceditorrepo.ui.share.ShareActivity;

import host.Editors;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Bitmap calls really draw, so the widths, heights and file decodes
 * checked below are real values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Set anew before every test; its cache directory holds the pictures that pickers answer with.
     */
    private Application application;

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, because the helpers below use the Application it
        // returns.
        application = Editors.prepare();
    }

    private static void writePicture(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A plain red fill, since these tests check sizes and routing rather than pixel content.
        bitmap.eraseColor(Color.RED);
        Editors.write(bitmap, file);
    }

    private StartHomeActivity home() {
        // setup() takes the activity through create, start and resume, so its views are attached
        // and respond to performClick.
        return Robolectric.buildActivity(StartHomeActivity.class).setup().get();
    }

    /** The home screen asks for a picture with the view's code; the picker answers; the intent the home sends. */
    private Intent pickFromHome(int viewId, int resultCode, int width, int height) throws Exception {
        StartHomeActivity home = home();
        ShadowActivity shadow = shadowOf(home);
        // For the pager, the click goes to the imv view inside its first page; every other id is
        // clicked directly.
        if (viewId == R.id.viewPager) {
            ((ViewPager) home.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.imv).performClick();
        } else {
            home.findViewById(viewId).performClick();
        }
        // Taken before the clear, so that the getNextStartedActivity call at the end sees only
        // what home starts after the result, or null if it starts nothing.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.clearNextStartedActivities();
        File picture = new File(application.getCacheDir(), "picked.png");
        writePicture(picture, width, height);
        // The result is matched to the captured pick intent, and the data URI points at the file
        // just written.
        shadow.receiveResult(pick.intent, resultCode, new Intent().setData(Uri.fromFile(picture)));
        return shadow.getNextStartedActivity();
    }

    @Test
    public void pickedImageOpensBoundedWithTheMenu() throws Exception {
        // A 1200 x 600 picture from the pager's first page, accepted.
        Intent intent = pickFromHome(R.id.viewPager, Activity.RESULT_OK, 1200, 600);
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        // Home tags the editor intent with request 101, the code the other tests use for a full
        // menu session.
        assertEquals(101, intent.getIntExtra("request", 0));
        EditActivity activity = editor(intent);
        // The editor bounds the picture while keeping its ratio: 1200 x 600 scaled by 1000/1200
        // gives 1000 x 500.
        assertEquals(1000, activity.currentBitmap.getWidth());
        assertEquals(500, activity.currentBitmap.getHeight());
        // The editor area holds exactly one child at open, and the tools panel starts hidden.
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.mainEditorView)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.viewTools).getVisibility());

        RecyclerView menu = activity.findViewById(R.id.rcvMenu);
        assertEquals(9, menu.getAdapter().getItemCount());
        Set<String> titles = new HashSet<>();
        // Collecting the titles in a set makes the size check fail if two of the nine items share
        // a title.
        for (int i = 0; i < 9; i++) titles.add(activity.menuItems.get(i).title);
        assertEquals(9, titles.size());
    }

    @Test
    public void cancelledPickOpensNoEditor() throws Exception {
        // A cancelled pick leaves home starting nothing, so the next started activity is null.
        assertNull(pickFromHome(R.id.viewPager, Activity.RESULT_CANCELED, 100, 100));
    }

    @Test
    public void homeCodesAskForTheirTool() throws Exception {
        // Each view is paired by index with the tag of the fragment the editor shows on open for
        // it; the tag doubles as the assertion message.
        int[] views = {R.id.btnSticker, R.id.banner1, R.id.banner2};
        String[] tags = {"stickerFragment", "overlay2Fragment", "effectFragment"};
        for (int i = 0; i < views.length; i++) {
            EditActivity activity = editor(pickFromHome(views[i], Activity.RESULT_OK, 200, 100));
            assertNotNull(tags[i], activity.getSupportFragmentManager().findFragmentByTag(tags[i]));
        }
    }

    @Test
    public void menuTapRoutesByTitle() throws Exception {
        EditActivity activity = editor(pickFromHome(R.id.viewPager, Activity.RESULT_OK, 200, 100));
        RecyclerView menu = activity.findViewById(R.id.rcvMenu);
        // Position 0 starts CropActivity at once; position 3 shows the text tool only after the
        // looper idles, because the fragment transaction is posted.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("com.solvalor.newpiceditorrepo.ui.crop.CropActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("textFragment").isVisible());
    }

    @Test
    public void undoAndRedoFollowTheirMasks() throws Exception {
        EditActivity activity = editor(pickFromHome(R.id.viewPager, Activity.RESULT_OK, 200, 100));
        View maskUndo = activity.findViewById(R.id.maskUndo);
        View maskRedo = activity.findViewById(R.id.maskRedo);
        // Undo at the first state and redo with nothing to redo change nothing
        assertEquals(View.VISIBLE, maskUndo.getVisibility());
        // Undo on the first state and redo with nothing to redo both leave the 200-px picture in
        // place.
        activity.findViewById(R.id.btnUndo).performClick();
        activity.findViewById(R.id.btnRedo).performClick();
        assertEquals(200, activity.currentBitmap.getWidth());

        // A 50 x 40 state is pushed; after settling, the undo mask is no longer visible and the
        // redo mask is.
        activity.pushEditState(Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888));
        settle();
        assertNotEquals(View.VISIBLE, maskUndo.getVisibility());
        assertEquals(View.VISIBLE, maskRedo.getVisibility());
        // After the push and a redo click, the test expects the 50-px picture to be current.
        activity.findViewById(R.id.btnRedo).performClick();
        assertEquals(50, activity.currentBitmap.getWidth());

        // Undo returns to the 200-px state and hides the redo mask; redo then brings the 50-px
        // state back.
        activity.findViewById(R.id.btnUndo).performClick();
        assertEquals(200, activity.currentBitmap.getWidth());
        assertNotEquals(View.VISIBLE, maskRedo.getVisibility());
        activity.findViewById(R.id.btnRedo).performClick();
        assertEquals(50, activity.currentBitmap.getWidth());
        // The private file "temp" holds the current picture
        settle();
        // Both the path the editor reports and the decoded file width tie the temp file to the
        // redo result.
        File temp = new File(activity.getFilesDir(), "temp");
        assertEquals(temp.getAbsolutePath(), activity.imagePath);
        assertEquals(50, BitmapFactory.decodeFile(temp.getAbsolutePath()).getWidth());
    }

    @Test
    public void cancelAndBackAskBeforeDiscarding() throws Exception {
        // One intent opens two editors: the first is closed with the cancel button, the second
        // with back.
        Intent intent = pickFromHome(R.id.viewPager, Activity.RESULT_OK, 200, 100);
        for (int i = 0; i < 2; i++) {
            EditActivity activity = editor(intent);
            if (i == 0) activity.findViewById(R.id.buttonCancel).performClick();
            else activity.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.discard_unsave_change),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // The dialog alone does not end the session; only its positive button, after the
            // looper runs, makes the activity finish.
            assertFalse(activity.isFinishing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void resizeKeepsTheRatioCapsAndFinishesTheSession() throws Exception {
        Intent intent = pickFromHome(R.id.viewPager, Activity.RESULT_OK, 400, 200);
        // Request 213 opens the editor straight into the resize dialog instead of the menu.
        intent.putExtra("request", 213);
        EditActivity activity = editor(intent);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText width = dialog.findViewById(R.id.edtWidth);
        EditText height = dialog.findViewById(R.id.edtHeight);
        // Typing 800 for a 400-px picture shows the toast and puts the width back to 400, so the
        // size can only go down.
        width.setText("800");
        assertEquals("Just decrease size of image ", ShadowToast.getTextOfLatestToast());
        assertEquals("400", width.getText().toString());
        // A width of 200 on a 400 x 200 picture gives a height of 100, keeping the 2:1 ratio.
        width.setText("200");
        assertEquals("100", height.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The resized file's path goes to ShareActivity under KEY_CHOOSE, and the editor finishes.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(200, BitmapFactory.decodeFile(share.getStringExtra("KEY_CHOOSE")).getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resizeToAnEmptyOrZeroSizeEndsTheSessionAsCancelDoes() throws Exception {
        // An empty height and a zero height are each confirmed; in both cases the picture stays
        // 400 wide, nothing is started and the activity finishes.
        for (String typed : new String[]{"", "0"}) {
            // Each pass opens a fresh 400 x 200 red picture in a resize session.
            EditActivity activity = Editors.open(Editors.picture("resize.png", 400, 200, Color.RED), 0, 213);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.edtHeight)).setText(typed);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(400, activity.currentBitmap.getWidth());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void cancelInAResizeSessionFinishes() throws Exception {
        EditActivity activity = Editors.open(Editors.picture("resize.png", 400, 200, Color.RED), 0, 213);
        // The negative button of the resize dialog finishes the activity, as there is no menu
        // session to go back to.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cropOfATurnedAlbumPhotoReturnsItTurned() throws Exception {
        // Opened with 90 as the second argument, as a full menu session.
        EditActivity activity = Editors.open(Editors.picture("turned.png", 300, 200, Color.RED), 90, 101);
        ((RecyclerView) activity.findViewById(R.id.rcvMenu)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // CropActivity is built from the request the editor sent, Done is pressed without changes,
        // and its result code is returned with no data.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, request.intent).setup().get();
        crop.findViewById(R.id.btnDone).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(crop).getResultCode(), null);
        settle();
        // The editor shows it 200x300; the crop of what it shows stays upright
        assertTrue(activity.currentBitmap.getHeight() > activity.currentBitmap.getWidth());
    }

    @Test
    public void saveWritesThePngAndShares() throws Exception {
        EditActivity activity = editor(pickFromHome(R.id.viewPager, Activity.RESULT_OK, 200, 100));
        // Save is asynchronous, so settle() runs before the started intent is read.
        activity.findViewById(R.id.buttonSave).performClick();
        settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // KEY_CHOOSE carries the saved file: a PNG in the save_folder under StoragePaths.basePath,
        // as wide as the picture.
        String saved = intent.getStringExtra("KEY_CHOOSE");
        assertEquals(new File(StoragePaths.basePath, activity.getString(R.string.save_folder)).getAbsolutePath(),
                new File(saved).getParent());
        assertTrue(saved.endsWith(".png"));
        assertEquals(200, BitmapFactory.decodeFile(saved).getWidth());
        assertTrue(activity.isFinishing());

        // ShareActivity is built from the same intent the editor sent.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        share.findViewById(R.id.btnShare).performClick();
        // The share button starts a chooser that wraps an ACTION_SEND intent; the stream URI has
        // the content scheme rather than a file path.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    /**
     * A media provider that answers every query with a single row: the static path and 0. The row
     * is built against whatever projection the caller passes, so MatrixCursor.addRow throws unless
     * that projection has exactly two columns.
     */
    public static class FakeMedia extends ContentProvider {
        /**
         * Set by the test before the provider is registered, because the provider reads it on
         * every query.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, 0});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void albumShowsThePicturesAndOpensOne() throws Exception {
        File picture = new File(application.getCacheDir(), "album.png");
        writePicture(picture, 300, 200);
        FakeMedia.path = picture.getAbsolutePath();
        // Registered under the "media" authority, so the album screen's MediaStore queries reach
        // this provider.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        StartHomeActivity home = home();
        home.findViewById(R.id.btnAlbum).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        RecyclerView list = album.findViewById(R.id.rcvAlbum);
        // One row in the cursor gives one item in the album list; clicking it opens a full session
        // showing the 300-px picture.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(101, intent.getIntExtra("request", 0));
        assertEquals(300, editor(intent).currentBitmap.getWidth());
    }
}
