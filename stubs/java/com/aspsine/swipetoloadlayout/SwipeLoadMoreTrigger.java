/* Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): a small replacement written from this
 * app's callers. */
package com.aspsine.swipetoloadlayout;

/** Marks the footer child of a SwipeToLoadLayout; told when loading more starts. */
public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
