/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a small replacement written from this app's callers. */
package com.scwang.smartrefresh.layout.api;

/**
 * The view shown below the content while it is pulled up or loading more.
 */
public interface RefreshFooter extends RefreshInternal {
    /** Shows (or clears) the "no more data" state. Returns whether the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
