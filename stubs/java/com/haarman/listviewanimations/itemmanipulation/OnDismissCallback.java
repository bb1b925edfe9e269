/*
 * Stand-in for com.haarman.listviewanimations.itemmanipulation.OnDismissCallback
 * (ListViewAnimations under its old package, not served here): told which list positions were
 * dismissed, highest first.
 */
package com.haarman.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

public interface OnDismissCallback {

    void onDismiss(AbsListView listView, int[] reverseSortedPositions);
}
