/*
 * Stands in for com.kmshack.newsstand.ScrollTabHolder (the interface of the "newsstand" sticky
 * tab sample, not served here): a page that follows the shared header's scroll.
 */
package com.kmshack.newsstand;

import android.widget.AbsListView;

public interface ScrollTabHolder {

    /** Told how much of the shared header is still in view, so the page can line up with it. */
    void adjustScroll(int scrollHeight);

    /** A page's list scrolled; pagePosition is the page it sits on. */
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
                  int pagePosition);
}
