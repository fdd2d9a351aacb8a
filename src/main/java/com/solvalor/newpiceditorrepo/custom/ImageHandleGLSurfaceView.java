package com.solvalor.newpiceditorrepo.custom;

import android.content.Context;
import android.util.AttributeSet;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * The image view of the stretch screen: the library's GL image view, inflated from XML.
 */
public class ImageHandleGLSurfaceView extends ImageGLSurfaceView {

    /**
     * Layout inflation calls this two-argument constructor, so it must stay.
     */
    public ImageHandleGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
