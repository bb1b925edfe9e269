/*
 * Lays out every adapter item side by side from the left padding and scrolls them by one offset. A
 * GestureDetector fed from dispatchTouchEvent handles drags and taps. A data change only marks
 * mDataChanged and requests layout. The next onMeasure rebuilds all children, and onLayout clamps
 * the offset and positions the row. Drags then move the existing children directly, without a
 * layout pass.
 */
package view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向的列表：adapter 的每一项从左到右排成一行，手指左右拖动滚动，点击某一项回调 OnItemClickListener。
 * 不复用 item：数据变化（notifyDataSetChanged / notifyDataSetInvalidated）时所有 item 都用 getView(position, null, this) 重新创建。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * 内容向左滚动的距离（px），0 到 mMaxScroll
     */
    private int mScrollOffset;
    private int mMaxScroll;
    /**
     * Starts true so the first measure builds the children; every adapter change sets it again.
     */
    private boolean mDataChanged = true;
    private GestureDetector mGesture;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Only a flag is set here, so several notifications before the next measure cause a
            // single rebuild.
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector keeps reporting scrolls and taps for a gesture only when onDown
                // returns true.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                    // 横向拖动时不让外层的 ScrollView 拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which raises the offset and
                // reveals later items.
                scrollContentBy((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                // Hit rects are in this view's coordinates and already include the scroll shift. A
                // child's index equals its adapter position because items are added in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts scrolled to its first item.
        mScrollOffset = 0;
        mDataObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void fillChildren() {
        if (!mDataChanged) {
            return;
        }
        mDataChanged = false;
        // The in-layout add and remove methods change children without calling requestLayout again
        // during measure.
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren();
        int paddingV = getPaddingTop() + getPaddingBottom();
        int childrenWidth = 0;
        int childrenHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width is used as given. MATCH_PARENT and WRAP_CONTENT are negative, so those
            // items are measured unconstrained at their content width.
            int childWidthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, paddingV, params.height));
            childrenWidth += child.getMeasuredWidth();
            childrenHeight = Math.max(childrenHeight, child.getMeasuredHeight());
        }
        // Only an UNSPECIFIED parent gets the summed item widths plus padding; AT_MOST and EXACTLY
        // take the offered size.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? childrenWidth + getPaddingLeft() + getPaddingRight()
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(childrenHeight + paddingV, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Example: items of 100, 120 and 80 px in 250 px of content width give 300 − 250 = 50. A
        // row narrower than the view gives 0 and cannot scroll.
        mMaxScroll = Math.max(0, total - (r - l - getPaddingLeft() - getPaddingRight()));
        // Clamping keeps the old offset valid when the row or the view shrinks.
        mScrollOffset = Math.min(mScrollOffset, mMaxScroll);
        int left = getPaddingLeft() - mScrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    private void scrollContentBy(int dx) {
        // Example: at offset 40 with a maximum of 50, dx = 30 clamps to 50, so children move by
        // only 10.
        int offset = Math.max(0, Math.min(mMaxScroll, mScrollOffset + dx));
        int delta = offset - mScrollOffset;
        if (delta == 0) {
            return;
        }
        mScrollOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            // Shifting children in place avoids a layout for each move; onLayout later computes
            // the same positions from mScrollOffset.
            getChildAt(i).offsetLeftAndRight(-delta);
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event, even one a child handled, so a drag that starts on a
        // clickable item still scrolls.
        return mGesture.onTouchEvent(ev) || handled;
    }
}
