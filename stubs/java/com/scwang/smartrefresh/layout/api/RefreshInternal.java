/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a small replacement written from this app's callers. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * What the layout needs from a header or footer: its view, its colours, and to be told when a
 * refresh or load starts and finishes.
 */
public interface RefreshInternal {
    View getView();

    /** colors[0] is the background, colors[1] (if given) the text colour. */
    void setPrimaryColors(int... colors);

    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Returns how long the finish should stay on screen, in milliseconds. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
