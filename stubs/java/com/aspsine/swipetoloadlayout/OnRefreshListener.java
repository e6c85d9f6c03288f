/* Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): a small replacement written from this
 * app's callers. */
package com.aspsine.swipetoloadlayout;

/** Told when the layout starts refreshing (pulled down past the header, or setRefreshing(true)). */
public interface OnRefreshListener {
    void onRefresh();
}
