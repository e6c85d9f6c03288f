/* Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): a small replacement written from this
 * app's callers. */
package com.aspsine.swipetoloadlayout;

/** Told when the layout starts loading more (pulled up past the footer, or setLoadingMore(true)). */
public interface OnLoadMoreListener {
    void onLoadMore();
}
