/*
 * Adds a flag that switches paging off. While mViewTouchMode is true, interception and the pager's
 * own touch handling both return false, so swipes reach only the current page's views and the
 * pager never pages by drag. Otherwise it defers to ViewPager.
 */
package widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页频道的 ViewPager。setViewTouchMode(true) 后左右滑动不再翻页（单栏目模式），
 * 触摸只交给当前页面；false（默认）时和普通 ViewPager 一样。
 */
public class MyViewPagerEx extends ViewPager {

    private boolean mViewTouchMode = false;

    public MyViewPagerEx(Context context) {
        super(context);
    }

    public MyViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewTouchMode(boolean viewTouchMode) {
        this.mViewTouchMode = viewTouchMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mViewTouchMode) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mViewTouchMode) {
            // Returning false here also leaves unconsumed any touch that no child took.
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
