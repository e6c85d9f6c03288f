/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a small replacement written from this app's callers. */
package com.scwang.smartrefresh.layout.api;

/**
 * The view shown above the content while it is pulled down or refreshing.
 */
public interface RefreshHeader extends RefreshInternal {
}
