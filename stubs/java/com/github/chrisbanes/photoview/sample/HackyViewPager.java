/*
 * Stands in for com.github.chrisbanes.photoview.sample.HackyViewPager (from the PhotoView
 * sample, not served here): a support-v4 ViewPager that ignores the IllegalArgumentException a
 * multi-touch gesture can raise while intercepting touches. It also has the
 * addOnPageChangeListener that its caller uses and ViewPager 19.1.0 lacks; it sets the one page
 * listener that ViewPager 19.1.0 keeps.
 */
package com.github.chrisbanes.photoview.sample;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        setOnPageChangeListener(listener);
    }
}
