/*
 * Stand-in for android.support.v7.widget.AppCompatImageView (support appcompat-v7, not served
 * here): a plain ImageView with the two constructors the project's view.ImageViewEx calls.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {

    public AppCompatImageView(Context context) {
        super(context);
    }

    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
