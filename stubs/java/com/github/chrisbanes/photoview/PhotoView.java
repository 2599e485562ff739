/*
 * Stand-in for PhotoView's PhotoView (com.github.chrisbanes.photoview, which no registry serves).
 * Written from this app's callers; pinch-zoom is not rebuilt.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A plain ImageView.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
