/* Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): a small replacement written from this
 * app's callers. */
package com.aspsine.swipetoloadlayout;

/** Marks the header child of a SwipeToLoadLayout; told when refreshing starts. */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
