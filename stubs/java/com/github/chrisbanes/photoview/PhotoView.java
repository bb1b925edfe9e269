/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView library, not served here):
 * an ImageView that shows the whole picture fitted to the view, without pinch zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
