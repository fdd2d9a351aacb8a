/*
 * Hosts a DrawingView over sourceBitmap, where the user traces a closed outline, and hands the
 * result back through MotionCallback. The eraser button saves the cropped bitmap to the private
 * file "temp" and starts CutActivity with the path points and bounds under request 2312. When it
 * returns, onActivityResult decodes "temp" again into drawView.setCroppedBitmap, and onCropApplied
 * then shows the footer. Apply either renders the view into a new bitmap for onBitmapReady or,
 * before any crop, just calls onConfirm. sourceBitmap and imageCount are read in onCreateView, so
 * they must be set before it, and callback before the buttons are used.
 */
package ui.motion;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import beauty.shop.starlight.photo.editor.R;

import app.fensazo.DrawingView;
import com.solvalor.newpiceditorrepo.ui.cut.CutActivity;

import e.v.AppUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MotionEraserFragment extends Fragment implements View.OnClickListener, DrawingView.Callback {
    public View rootView;
    public DrawingView drawView;
    public LinearLayout.LayoutParams drawLayoutParams;
    public LinearLayout drawContainer, footerLayout, supportFooterLayout;
    public Bitmap sourceBitmap;
    /**
     * Subtracted from the available height when the matrix is built in onCreateView; it starts at
     * 0.
     */
    public int imageCount =0;
    public AppCompatSeekBar countSeekBar;
    public TextView countText;
    public MotionCallback callback;
    public FragmentActivity host;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After these are nulled, the click and touch handlers find drawView null and return
        // without acting.
        callback = null;
        drawView = null;
        rootView = null;
    }

    @Override
    public void onClick(View view) {
        // R ids are not constant here, so the ids are compared one by one.
        int id = view.getId();
        // Cancel leaves the drawing untouched and only asks the callback to finish.
        if (id == R.id.button_cancel_action) {
                if (callback != null) {
                    callback.onConfirm();
                    return;
                }
                return;
        } else if (id == R.id.button_apply_action) {
                if (drawView == null) {
                    return;
                }
                // Before a cut-out has been applied there is nothing to export, so apply falls
                // through to onConfirm just like cancel.
                if (drawView.cropApplied) {

                    // capturing is set and drawPath is emptied before draw(canvas), so the
                    // offscreen render below happens with the flag on and no path.
                    drawView.capturing = true;
                    drawView.invalidate();

                    drawView.drawPath.reset();
                    // The output takes the source bitmap's pixel size, not the view's: a 1200×1600
                    // source gives a 1200×1600 result whatever the screen size.
                    Bitmap result = Bitmap.createBitmap(drawView.sourceBitmap.getWidth(),
                            drawView.sourceBitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    drawView.draw(canvas);
                    callback.onBitmapReady(result);
                    return;
                }
                if (callback != null) {
                    callback.onConfirm();
                    return;
                }
                return;
        } else if (id == R.id.btnReset) {
                if (drawView != null) {
                    // Resets the paint, the points and every path flag back to the initial drawing
                    // state; the footer is hidden again until a new cut-out comes back.
                    drawView.points.clear();
                    // A fresh paint is rebuilt from the view's stored path effect, stroke width
                    // and colour instead of reusing the old one.
                    drawView.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    drawView.paint.setStyle(Paint.Style.STROKE);
                    drawView.paint.setPathEffect(drawView.pathEffect);
                    drawView.paint.setStrokeWidth(drawView.strokeWidth);
                    drawView.paint.setColor(drawView.strokeColor);
                    drawView.points = new ArrayList<>();
                    drawView.drawingStarted = false;
                    drawView.pathClosed = false;
                    drawView.capturing = false;
                    drawView.cropApplied = false;
                    drawView.startPoint = null;
                    drawView.firstTouch = true;
                    drawView.invalidate();
                    // The footer is looked up by id again rather than through footerLayout; both
                    // refer to R.id.footer in this layout.
                    rootView.findViewById(R.id.footer).setVisibility(View.INVISIBLE);
                    return;
                }
                return;
        } else if (id == R.id.btnEraser) {
                // Only a closed outline can be cut out; otherwise the draw hint toast is shown
                // again.
                if (drawView != null && drawView.pathClosed) {
                    Bitmap tempBitmap = drawView.getCroppedBitmap();
                    // The cast gives the ArrayList that putParcelableArrayListExtra requires, and
                    // Point is Parcelable.
                    ArrayList<Point> points = (ArrayList<Point>) drawView.getPointsList();

                    // "temp" lives in the app's private files directory, and MODE_PRIVATE replaces
                    // any earlier copy; onActivityResult reads back the same name.
                    try (FileOutputStream out = getActivity().openFileOutput("temp", Context.MODE_PRIVATE)) {

                        // save the cropped image so CutActivity can read it back

                        if (!tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) return;

                        // ensure that the last bit is written to the file; the try closes it

                        out.flush();


                    } catch (Exception e) {

                        // a failed write opens no cut screen
                        return;
                    }


                    // The intent carries the outline twice, as crop_path from getPointsList and as
                    // points from getListPoint, plus the outline's left and top bounds. The image
                    // itself travels through the file, not the intent.
                    Intent intentCrop = new Intent(getActivity(), CutActivity.class);
                    intentCrop.putParcelableArrayListExtra("crop_path", points);
                    intentCrop.putExtra("from", 999);
                    intentCrop.putParcelableArrayListExtra("points", drawView.getListPoint());
                    intentCrop.putExtra("boundLeft", drawView.getBoundLeft());
                    intentCrop.putExtra("boundTop", drawView.getBoundTop());

                    // 2312 must match the request code checked in onActivityResult.
                    startActivityForResult(intentCrop, 2312);

                    return;
                } else {
                    Toast.makeText(getActivity(), getString(R.string.toast_draw), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }

    /**
     * The cut-out came back from CutActivity: the footer with the image count is shown again.
     */
    @Override
    public void onCropApplied() {
        if (footerLayout != null) footerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Every dialog button, whatever which is, ends the screen the same way, through onConfirm.
     */
    public void onDialogClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.onConfirm();
        }
    }

    /**
     * onBitmapReady receives the rendered cut-out from apply; onConfirm is called for cancel, for
     * apply without a cut-out, and for dialog clicks.
     */
    public interface MotionCallback {
        void onBitmapReady(Bitmap bitmap);

        void onConfirm();
    }

    public android.widget.SeekBar.OnSeekBarChangeListener countListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0 and 1 both clamp to 1, so this listener never passes a count below one.
            // For example, 0 shows "1" and 7 shows "7".
            if (progress <= 1) {
                countText.setText(String.valueOf(1));
                drawView.setImageCount(1);
            } else {
                countText.setText(String.valueOf(progress));
                drawView.setImageCount(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public View.OnTouchListener touchListener = new android.view.View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The demo preview shows only while btnDemo is held: down turns showDemo on and up
            // turns it off, each followed by a redraw.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (drawView != null) {
                    drawView.showDemo = true;
                    drawView.invalidate();
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (drawView != null) {
                    drawView.showDemo = false;
                    drawView.invalidate();
                }
            }
            // Returning false leaves the event unconsumed, so the button still gets its normal
            // press handling.
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_motion, container, false);
        // The four action buttons route to onClick on this fragment, while btnDemo gets only the
        // touch listener.
        rootView.findViewById(R.id.button_apply_action).setOnClickListener(MotionEraserFragment.this);
        rootView.findViewById(R.id.button_cancel_action).setOnClickListener(MotionEraserFragment.this);
        rootView.findViewById(R.id.btnReset).setOnClickListener(MotionEraserFragment.this);
        rootView.findViewById(R.id.btnEraser).setOnClickListener(MotionEraserFragment.this);
        rootView.findViewById(R.id.btnDemo).setOnTouchListener(touchListener);


        drawContainer = (LinearLayout) rootView.findViewById(R.id.linear);
        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.apply_header);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.footer);
        supportFooterLayout = (LinearLayout) rootView.findViewById(R.id.supportFooter);
        countSeekBar = (AppCompatSeekBar)rootView.findViewById(R.id.seekBar);
        countText = (TextView)rootView.findViewById(R.id.tvCount);
        // The listener dereferences drawView, which is created further down; the first
        // programmatic progress change comes after that.
        countSeekBar.setOnSeekBarChangeListener(countListener);

        AppUtils.tintSeekBar(getActivity(),countSeekBar);

        Toast.makeText(getActivity(), getResources().getString(R.string.toast_draw), Toast.LENGTH_SHORT).show();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;

        int toolbarHeight = (int) getResources().getDimension(R.dimen.height_toolbar);
        int seekBarHeight = (int) getResources().getDimension(R.dimen.dp100);

        drawView = new DrawingView(getContext(), sourceBitmap, this);
        // 146 dp is converted to pixels and reserved from the display height. At density 3.0 that
        // is 438 px, so a 2400 px tall display leaves 1962 px minus imageCount.
        int mypx1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                146, getResources().getDisplayMetrics());
        // The matrix from getFitCenterMatrix is computed for the full display width and that
        // reduced height, and is set on drawView before the view is added.
        Matrix matrix =AppUtils.getFitCenterMatrix(sourceBitmap, displayWidth , displayHeight - mypx1-imageCount);
        drawView.setupMatrix(matrix);
        drawLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        drawContainer.addView(drawView, drawLayoutParams);
        // bringToFront moves the header to the end of its parent's child order, so it draws over
        // its siblings.
        header.bringToFront();
        // The footer stays invisible until onCropApplied makes it visible.
        footerLayout.setVisibility(View.INVISIBLE);
        // setProgress notifies countListener only when the value changes, so the label is also set
        // directly to show "5" either way.
        countSeekBar.setProgress(5);
        countText.setText("5");
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with non-null data updates the view. The cut-out itself is read from
        // the "temp" file, and data's extras are not consulted here.
        if (requestCode == 2312) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (drawView != null) {
                    Bitmap bitmap = null;
                    try (FileInputStream in = getActivity().openFileInput("temp")) {
                        // If decoding fails, a null bitmap is passed to setCroppedBitmap.
                        bitmap = BitmapFactory.decodeStream(in);
                        drawView.setCroppedBitmap(bitmap);
                    } catch (IOException e) {
                        // A missing or unreadable file is only logged, and setCroppedBitmap is not
                        // called, so the drawing stays as it was.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
