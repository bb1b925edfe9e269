/*
 * Stand-in for android.support.v7.widget.RecyclerView (support recyclerview-v7, not served here).
 * Only the members this project calls. The rows of the adapter are stacked one below the other
 * and scrolled vertically. Every row gets its ViewHolder once (no recycling); only the rows that
 * lie inside the visible window are attached as children, so getChildCount() is the number of
 * rows on screen. Attaching and detaching a row is reported to the
 * OnChildAttachStateChangeListeners, every scroll change to the OnScrollListeners.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures every adapter row in onMeasure and records the tops of the rows. onLayout and every
 * scroll change then attach only the rows that overlap the window, using the View's own scrollY as
 * the list offset. The real widget instead offsets its children, and its layout manager places
 * them.
 */
public class RecyclerView extends ViewGroup {

    /**
     * Package-private here; the real constant is public, so code outside this package cannot use
     * it against this stub.
     */
    static final int NO_POSITION = -1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    /** One holder per adapter position, index = position. */
    private final List<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    private boolean mDataChanged;
    /** Top of each row in content coordinates; the last entry is the height of all rows. */
    private int[] mTops = new int[]{0};
    private int mWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    private final List<OnScrollListener> mScrollListeners = new ArrayList<OnScrollListener>();
    private final List<OnChildAttachStateChangeListener> mAttachListeners =
            new ArrayList<OnChildAttachStateChangeListener>();
    private final int mTouchSlop;
    private int mLastTouchY;
    private boolean mDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) mLayout.mRecyclerView = null;
        mLayout = layout;
        if (layout != null) layout.mRecyclerView = this;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        for (int i = mHolders.size() - 1; i >= 0; i--) {
            detachRow(mHolders.get(i));
        }
        mHolders.clear();
        if (mAdapter != null) mAdapter.mRecyclerView = null;
        mAdapter = adapter;
        if (adapter != null) adapter.mRecyclerView = this;
        mDataChanged = false;
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        mAttachListeners.add(listener);
    }

    /** The holder of the row at this position while that row is laid out on screen, else null. */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        if (position < 0 || position >= mHolders.size()) return null;
        ViewHolder holder = mHolders.get(position);
        return holder.itemView.getParent() == this ? holder : null;
    }

    /** The adapter position of a row view, or -1 if the view is no row of this list. */
    public int getChildAdapterPosition(View child) {
        for (int i = 0; i < mHolders.size(); i++) {
            if (mHolders.get(i).itemView == child) return i;
        }
        return NO_POSITION;
    }

    int getAdapterItemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    int firstAttachedPosition() {
        for (int i = 0; i < mHolders.size(); i++) {
            if (mHolders.get(i).itemView.getParent() == this) return i;
        }
        return NO_POSITION;
    }

    int lastAttachedPosition() {
        for (int i = mHolders.size() - 1; i >= 0; i--) {
            if (mHolders.get(i).itemView.getParent() == this) return i;
        }
        return NO_POSITION;
    }

    void onDataSetChanged() {
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    /** Creates the holders still missing, drops those beyond the item count, binds. */
    @SuppressWarnings("unchecked")
    private void syncHolders() {
        int count = getAdapterItemCount();
        while (mHolders.size() > count) {
            detachRow(mHolders.get(mHolders.size() - 1));
            mHolders.remove(mHolders.size() - 1);
        }
        for (int i = 0; i < count; i++) {
            ViewHolder holder;
            if (i < mHolders.size()) {
                holder = mHolders.get(i);
                if (!mDataChanged) continue;
            } else {
                // The view type is always 0 and the stub Adapter has no getItemViewType, unlike
                // the real adapter, which passes each position's type.
                holder = mAdapter.onCreateViewHolder(this, 0);
                if (holder.itemView.getLayoutParams() == null) {
                    holder.itemView.setLayoutParams(generateDefaultLayoutParams());
                }
                mHolders.add(holder);
            }
            mAdapter.onBindViewHolder(holder, i);
        }
        mDataChanged = false;
    }

    private void measureRow(View row) {
        LayoutParams lp = row.getLayoutParams();
        int widthSpec = getChildMeasureSpec(mWidthSpec, getPaddingLeft() + getPaddingRight(), lp.width);
        int heightSpec = lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        row.measure(widthSpec, heightSpec);
    }

    private int contentHeight() {
        return getPaddingTop() + mTops[mTops.length - 1] + getPaddingBottom();
    }

    private int maxScrollY() {
        return Math.max(0, contentHeight() - getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthSpec = widthMeasureSpec;
        // Every position is created and bound while measuring, not only the rows that come into
        // view, as the real widget does.
        syncHolders();
        int n = mHolders.size();
        int[] tops = new int[n + 1];
        int y = 0;
        int widest = 0;
        for (int i = 0; i < n; i++) {
            View row = mHolders.get(i).itemView;
            measureRow(row);
            tops[i] = y;
            y += row.getMeasuredHeight();
            widest = Math.max(widest, row.getMeasuredWidth());
        }
        tops[n] = y;
        mTops = tops;
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getScrollY() > maxScrollY()) {
            scrollTo(0, maxScrollY());
        }
        fillWindow();
        for (int i = 0; i < mHolders.size(); i++) {
            ViewHolder holder = mHolders.get(i);
            if (holder.itemView.getParent() == this) layoutRow(holder.itemView, i);
        }
    }

    private void layoutRow(View row, int position) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mTops[position];
        row.layout(left, top, left + row.getMeasuredWidth(), top + row.getMeasuredHeight());
    }

    /** Attaches the rows inside the visible window and detaches the others. */
    private void fillWindow() {
        int windowTop = getScrollY();
        int windowBottom = windowTop + getHeight();
        int n = Math.min(mHolders.size(), mTops.length - 1);
        for (int i = mHolders.size() - 1; i >= n; i--) {
            detachRow(mHolders.get(i));
        }
        for (int i = 0; i < n; i++) {
            int top = getPaddingTop() + mTops[i];
            int bottom = Math.max(getPaddingTop() + mTops[i + 1], top + 1);
            boolean visible = top < windowBottom && bottom > windowTop;
            ViewHolder holder = mHolders.get(i);
            if (visible && holder.itemView.getParent() != this) {
                attachRow(holder, i);
            } else if (!visible) {
                detachRow(holder);
            }
        }
    }

    private void attachRow(ViewHolder holder, int position) {
        View row = holder.itemView;
        if (row.getParent() instanceof ViewGroup) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (mHolders.get(i).itemView.getParent() == this) index++;
        }
        addViewInLayout(row, index, row.getLayoutParams(), true);
        if (row.isLayoutRequested() || row.getMeasuredWidth() == 0) measureRow(row);
        layoutRow(row, position);
        invalidate();
        for (OnChildAttachStateChangeListener l : new ArrayList<OnChildAttachStateChangeListener>(mAttachListeners)) {
            l.onChildViewAttachedToWindow(row);
        }
    }

    private void detachRow(ViewHolder holder) {
        View row = holder.itemView;
        if (row.getParent() != this) return;
        removeViewInLayout(row);
        invalidate();
        for (OnChildAttachStateChangeListener l : new ArrayList<OnChildAttachStateChangeListener>(mAttachListeners)) {
            l.onChildViewDetachedFromWindow(row);
        }
    }

    /** Vertical only; the offset is kept between the top and the end of the rows. */
    @Override
    public void scrollTo(int x, int y) {
        // The real RecyclerView ignores scrollTo and only logs that absolute scrolling is
        // unsupported; this stub clamps y to the range 0 to maxScrollY and scrolls there.
        super.scrollTo(0, Math.max(0, Math.min(y, maxScrollY())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        fillWindow();
        for (OnScrollListener listener : new ArrayList<OnScrollListener>(mScrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(contentHeight(), getHeight());
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(y - mLastTouchY) > mTouchSlop) {
                    mDragging = true;
                    mLastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(y - mLastTouchY) > mTouchSlop) {
                    mDragging = true;
                    mLastTouchY = y;
                }
                if (mDragging) {
                    scrollBy(0, mLastTouchY - y);
                    mLastTouchY = y;
                }
                break;
            // Lifting the finger just ends the drag here; the real widget starts a fling from the
            // release velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Rows get full width here, whereas LinearLayoutManager in the library gives WRAP_CONTENT
        // in both directions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** Supplies the rows: one holder per position, created once and bound again on change. */
    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Every row is bound again at the next layout; rows past the new count are dropped. */
        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) mRecyclerView.onDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class OnScrollListener {
        /** dx is always 0; dy is the change of the vertical offset. */
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }

    /** Base of LinearLayoutManager; the list lays its rows out itself. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        /** The adapter's item count, 0 without a list or adapter. */
        public int getItemCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getAdapterItemCount();
        }
    }
}
