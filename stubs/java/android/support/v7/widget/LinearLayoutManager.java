/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager (support recyclerview-v7, not
 * served here). Only the members this project calls; the rows are stacked vertically by the
 * RecyclerView stand-in itself, this class answers which rows are on screen.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    private int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /** Kept only; the stand-in lays rows out vertically whatever is set. */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    /** Adapter position of the first row on screen, -1 when none is. */
    public int findFirstVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.firstAttachedPosition();
    }

    /** Adapter position of the last row on screen, -1 when none is. */
    public int findLastVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.lastAttachedPosition();
    }
}
