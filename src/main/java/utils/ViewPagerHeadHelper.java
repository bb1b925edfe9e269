/*
 * Advances a ViewPager by one page every 4000 ms on the main thread, wrapping from the last page
 * to the first. setAutoScroll only records the flag, and removes the pending task when it is off.
 * autoScroll must be called after it to start; the task then reposts itself until the flag is
 * cleared.
 */
package utils;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * 广告轮播：autoScroll 后每隔 INTERVAL 毫秒翻到下一页，最后一页之后回到第一页
 */
public class ViewPagerHeadHelper {

    private static final long INTERVAL = 4000;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private boolean mAutoScroll;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!mAutoScroll) {
                return;
            }
            int count = mAdapter.getCount();
            if (count > 1) {
                // Modulo wraps the index: with 3 pages, index 2 moves to (2+1)%3 = 0. With 0 or 1
                // page the pager is left alone, but the task keeps rescheduling.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public ViewPagerHeadHelper(ViewPager viewPager, PagerAdapter adapter) {
        this.mViewPager = viewPager;
        this.mAdapter = adapter;
    }

    /**
     * 打开或关闭自动轮播
     */
    public void setAutoScroll(boolean autoScroll) {
        this.mAutoScroll = autoScroll;
        if (!autoScroll) {
            mHandler.removeCallbacks(mScrollTask);
        }
    }

    /**
     * 开始轮播
     */
    public void autoScroll() {
        // Removing first keeps at most one pending task, so repeated calls restart the 4-second
        // wait instead of stacking scrolls.
        mHandler.removeCallbacks(mScrollTask);
        if (mAutoScroll) {
            mHandler.postDelayed(mScrollTask, INTERVAL);
        }
    }

    /**
     * 手动翻到 position 页后重新计时，下一次从这一页往后翻
     */
    public void setPagerChangeEvent(int position) {
        // Restarting gives a full interval after a manual swipe; the task reads the current item
        // when it fires.
        autoScroll();
    }
}
