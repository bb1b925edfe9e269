/*
 * Extends ListView with a pull-to-refresh header and a tap-or-scroll load-more footer, both built
 * in code. While the list sits at its top, touch moves resize the header, one pixel of height per
 * 1.8 pixels of drag; on release it either starts a refresh, if the header is taller than
 * mHeaderHeight, or collapses. The footer is attached once, in setAdapter. Load-more fires from a
 * footer tap or when scrolling stops with the last row shown. The mPullRefreshing and mPullLoading
 * flags block repeat callbacks until the caller calls stopRefresh or stopLoadMore. The view keeps
 * the base scroll-listener slot for itself and forwards scroll events to the listener the caller
 * sets.
 */
package xlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import utils.LocalDisplay;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 列表第 0 项是下拉刷新的头部（所以 item 的 position 要减 1），最后一项是“加载更多”的底部。
 * 在列表顶部下拉超过头部高度后松手调用 onRefresh；点击底部或滑到列表底部时调用 onLoadMore。
 * 刷新、加载结束后调用 stopRefresh、stopLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private static final float OFFSET_RATIO = 1.8f; // 下拉的阻尼，手指移动 1.8px 头部变高 1px
    private static final int HINT_COLOR = Color.GRAY;

    /**
     * Raw screen Y of the last touch event; -1 means no gesture is being tracked, and every
     * release or cancel resets it to -1.
     */
    private float mLastY = -1;
    /**
     * The caller's scroll listener, stored here because the base class's slot holds this view.
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    // 头部
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent; // 高度随下拉变化，0 时看不见
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Also the height the header is held at while a refresh runs, so at 60dp and density 2 that is
     * 120px.
     */
    private int mHeaderHeight; // 超过这个高度松手就刷新
    private boolean mEnablePullRefresh = true;
    /**
     * True from startRefresh until stopRefresh; while set, drags do not resize the header and a
     * release does not collapse it.
     */
    private boolean mPullRefreshing = false;

    // 底部
    private LinearLayout mFooterView;
    private TextView mFooterHint;
    /**
     * False by default, so load-more does nothing and the footer stays hidden until
     * setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad;
    /**
     * Set by startLoadMore, so onLoadMore is not called again before stopLoadMore or a disable
     * clears it.
     */
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // This calls the base method, because the override below only stores the caller's
        // listener; without it, bottom detection in onScrollStateChanged would never run.
        super.setOnScrollListener(this);
        mHeaderHeight = LocalDisplay.dip2px(context, 60);
        int padding = LocalDisplay.dip2px(context, 12);

        mHeaderHint = new TextView(context);
        mHeaderHint.setTextColor(HINT_COLOR);
        mHeaderHint.setTextSize(14);
        mHeaderHint.setGravity(Gravity.CENTER);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(HINT_COLOR);
        mHeaderTime.setTextSize(12);
        mHeaderTime.setGravity(Gravity.CENTER);
        mHeaderTime.setVisibility(View.GONE);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        mHeaderView = new LinearLayout(context);
        // Starts at height 0 so the header takes no space until it is dragged open.
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        setHeaderHint();
        // Not selectable and added as the first row, so data rows start at position 1.
        addHeaderView(mHeaderView, null, false);

        mFooterHint = new TextView(context);
        mFooterHint.setTextColor(HINT_COLOR);
        mFooterHint.setTextSize(14);
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setPadding(padding, padding, padding, padding);
        mFooterHint.setText("加载更多");
        mFooterHint.setVisibility(View.GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        // The footer is built here but attached in setAdapter.
        mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部放在调用者添加的 footer 之后，只加一次
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 打开或关闭下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // A running refresh keeps its header open; stopRefresh collapses it later.
        if (!enable && !mPullRefreshing) {
            setHeaderVisibleHeight(0);
        }
    }

    /**
     * 打开或关闭加载更多，关闭时不显示底部
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Re-enabling during a load keeps the loading label rather than resetting it.
            mFooterHint.setText(mPullLoading ? "正在加载..." : "加载更多");
            mFooterHint.setVisibility(View.VISIBLE);
        } else {
            // Clearing the flag here means a later stopLoadMore is a no-op and the next load can
            // start at once.
            mPullLoading = false;
            mFooterHint.setVisibility(View.GONE);
        }
    }

    /**
     * 不显示底部；加载更多仍然可以通过滑到列表底部触发
     */
    public void setHidFooter() {
        mFooterHint.setVisibility(View.GONE);
    }

    /**
     * 刷新结束，收起头部
     */
    public void stopRefresh() {
        // Only closes a header opened by startRefresh, so calling this during a drag does not snap
        // the header shut.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderVisibleHeight(0);
        }
    }

    /**
     * 加载更多结束
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("加载更多");
        }
    }

    /**
     * 头部显示的上次刷新时间
     */
    public void setRefreshTime(String time) {
        // Null or empty hides the time row instead of showing the prefix alone.
        if (time == null || time.length() == 0) {
            mHeaderTime.setVisibility(View.GONE);
        } else {
            mHeaderTime.setText("上次更新：" + time);
            mHeaderTime.setVisibility(View.VISIBLE);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Clamps at 0 so upward drags past closed never give a negative height; the hint is then
        // relabelled for the new height.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
        setHeaderHint();
    }

    private void setHeaderHint() {
        if (mPullRefreshing) {
            mHeaderHint.setText("正在刷新...");
        } else if (getHeaderVisibleHeight() > mHeaderHeight) {
            mHeaderHint.setText("松开刷新");
        } else {
            mHeaderHint.setText("下拉刷新");
        }
    }

    private void startRefresh() {
        // The flag is set before resizing so setHeaderHint shows the refreshing label.
        mPullRefreshing = true;
        setHeaderVisibleHeight(mHeaderHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    /**
     * 列表是否在最顶部（头部之上没有被滚出去的内容）
     */
    private boolean isAtTop() {
        // An empty list counts as at top; otherwise the header row must be first and its top must
        // not be scrolled above the padding.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no down event was seen, the current position becomes the base, so the first move
        // gives delta 0 rather than a jump measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates do not shift as the header grows under the finger, so the delta
                // is pure finger travel.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Once the header is open, upward moves (negative delta) shrink it; from closed,
                // only a downward move opens it.
                if (mEnablePullRefresh && !mPullRefreshing && isAtTop()
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Each move event is truncated separately: a 36px move adds 20px, but a 1.5px
                    // move adds 0 and is lost because mLastY has already advanced.
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
                    // Keeps the list pinned at the header row while it grows.
                    setSelection(0);
                    // Consumes the move so the ListView does not also scroll the rows.
                    return true;
                }
                break;
            default:
                // 松手
                mLastY = -1;
                // During a refresh the header keeps its height; a closed header needs no action.
                if (!mPullRefreshing && getHeaderVisibleHeight() > 0) {
                    // If pull-refresh was disabled mid-drag, the open header collapses instead of
                    // refreshing.
                    if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到列表底部停下时加载更多
        if (scrollState == SCROLL_STATE_IDLE
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
        // Caller callbacks run after this view's own handling.
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called once per release past the threshold, after the header is set to refreshing.
         */
        void onRefresh();

        void onLoadMore();
    }
}
