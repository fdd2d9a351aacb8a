// Stand-in for org.wysaid.view.ImageGLSurfaceView of android-gpuimage-plus (not served; a GLSurfaceView with its
// own GL thread). This plain ImageView shows the bitmap it is given, reports the surface as created once it is
// attached (and again after onPause/onResume), runs queued work on the UI thread and hands back the bitmap.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.texUtils.TextureRenderer;

public class ImageGLSurfaceView extends ImageView {

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL, DISPLAY_ASPECT_FILL, DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    protected CGEImageHandler mImageHandler;
    protected OnSurfaceCreatedCallback mSurfaceCreatedCallback;
    protected DisplayMode mDisplayMode = DisplayMode.DISPLAY_SCALE_TO_FILL;
    private boolean surfaceReady;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public CGEImageHandler getImageHandler() {
        return mImageHandler;
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        mSurfaceCreatedCallback = callback;
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        setScaleType(mode == DisplayMode.DISPLAY_ASPECT_FIT ? ScaleType.FIT_CENTER
                : mode == DisplayMode.DISPLAY_ASPECT_FILL ? ScaleType.CENTER_CROP : ScaleType.FIT_XY);
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        if (mImageHandler == null) mImageHandler = new CGEImageHandler();
        mImageHandler.initWithBitmap(bmp);
        super.setImageBitmap(bmp);
    }

    public void setFilterWithConfig(String config) {
        queueEvent(() -> { if (mImageHandler != null) mImageHandler.setFilterWithConfig(config); });
    }

    public void setFilterIntensity(float intensity) {
        queueEvent(() -> { if (mImageHandler != null) mImageHandler.setFilterIntensity(intensity); });
    }

    /** Where the image is drawn inside the view, as the display mode places it. */
    public TextureRenderer.Viewport getRenderViewport() {
        int w = getWidth(), h = getHeight();
        Bitmap bmp = mImageHandler == null ? null : mImageHandler.bitmap;
        if (bmp == null || mDisplayMode == DisplayMode.DISPLAY_SCALE_TO_FILL || w == 0 || h == 0) {
            return new TextureRenderer.Viewport(0, 0, w, h);
        }
        float s = mDisplayMode == DisplayMode.DISPLAY_ASPECT_FIT
                ? Math.min((float) w / bmp.getWidth(), (float) h / bmp.getHeight())
                : Math.max((float) w / bmp.getWidth(), (float) h / bmp.getHeight());
        int vw = Math.round(bmp.getWidth() * s), vh = Math.round(bmp.getHeight() * s);
        return new TextureRenderer.Viewport((w - vw) / 2, (h - vh) / 2, vw, vh);
    }

    /** Work for the GL thread; here it runs on the UI thread after the current message. */
    public void queueEvent(Runnable r) {
        post(r);
    }

    /** Runs r, then re-applies the filters and shows the result. */
    public void flush(boolean applyFilter, Runnable r) {
        queueEvent(() -> {
            if (mImageHandler == null) return;
            if (r != null) r.run();
            if (applyFilter) mImageHandler.processFilters();
            invalidate();
        });
    }

    public void lazyFlush(boolean applyFilter, Runnable r) {
        flush(applyFilter, r);
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        // The callback runs on the UI thread here, not the library's GL thread.
        queueEvent(() -> callback.get(mImageHandler == null ? null : mImageHandler.getResultBitmap()));
    }

    public void release() {
        queueEvent(() -> {
            if (mImageHandler != null) {
                mImageHandler.release();
                mImageHandler = null;
            }
        });
    }

    public void onResume() {
        if (!surfaceReady && isAttachedToWindow()) createSurface();
    }

    public void onPause() {
        surfaceReady = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!surfaceReady) createSurface();
    }

    private void createSurface() {
        surfaceReady = true;
        post(() -> { if (mSurfaceCreatedCallback != null) mSurfaceCreatedCallback.surfaceCreated(); });
    }
}
