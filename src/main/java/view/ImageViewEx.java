/*
 * Image view whose touch handling is replaced by a switch: onTouchEvent skips the base handling
 * and reports the event as consumed only when the flag is set.
 */
package view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可通过开关控制是否消费触摸事件的ImageView
 */
public class ImageViewEx extends AppCompatImageView {

    private boolean mViewTouchMode = true;

    public ImageViewEx(Context context) {
        super(context);
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // True keeps the event here, and false returns it to the parent views.
        return mViewTouchMode;
    }

    public boolean ismViewTouchMode() {
        return mViewTouchMode;
    }

    public void setmViewTouchMode(boolean mViewTouchMode) {
        this.mViewTouchMode = mViewTouchMode;
    }
}
