/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a small replacement written from this app's callers. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Makes the header of every SmartRefreshLayout that has none when it is attached to a window.
 */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
