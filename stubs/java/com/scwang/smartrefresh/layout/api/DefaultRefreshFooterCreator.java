/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a small replacement written from this app's callers. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Makes the footer of every SmartRefreshLayout that has none when it is attached to a window.
 */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
