/* Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): a small replacement written from this
 * app's callers. It holds three direct children: a header that implements SwipeRefreshTrigger, the
 * scrolling target, and a footer that implements SwipeLoadMoreTrigger. Pulling the target down from its
 * top past the header's height starts a refresh; pulling it up from its bottom past the footer's height
 * starts a load-more; the header/footer follow the swipe through their SwipeTrigger callbacks. No
 * animation: the views jump to their place. */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private static final float DRAG_RATIO = 0.5f;

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 3;
    private static final int STATUS_LOADING_MORE = 4;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private int mStatus = STATUS_DEFAULT;
    /** Offset of the target while the user drags: positive shows the header, negative the footer. */
    private int mDragOffset;
    private float mDownY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are sorted by the interface they implement, not by view id as in the library
        // (swipe_refresh_header, swipe_target, swipe_load_more_footer). A child that implements
        // neither becomes the target, and the last such child wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshTrigger) {
                mHeaderView = child;
            } else if (child instanceof SwipeLoadMoreTrigger) {
                mFooterView = child;
            } else {
                mTargetView = child;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** true shows the header and starts a refresh (as a pull would); false ends a running refresh. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (mStatus == STATUS_DEFAULT && mHeaderView != null) {
                trigger(mHeaderView).onPrepare();
                trigger(mHeaderView).onMove(mHeaderView.getMeasuredHeight(), true, true);
                startRefresh();
            }
        } else if (mStatus == STATUS_REFRESHING) {
            trigger(mHeaderView).onComplete();
            setStatus(STATUS_DEFAULT);
            trigger(mHeaderView).onReset();
        }
    }

    /** true shows the footer and starts loading more (as a pull would); false ends a running load. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (mStatus == STATUS_DEFAULT && mFooterView != null) {
                trigger(mFooterView).onPrepare();
                trigger(mFooterView).onMove(-mFooterView.getMeasuredHeight(), true, true);
                startLoadMore();
            }
        } else if (mStatus == STATUS_LOADING_MORE) {
            trigger(mFooterView).onComplete();
            setStatus(STATUS_DEFAULT);
            trigger(mFooterView).onReset();
        }
    }

    private void startRefresh() {
        setStatus(STATUS_REFRESHING);
        trigger(mHeaderView).onRelease();
        ((SwipeRefreshTrigger) mHeaderView).onRefresh();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        setStatus(STATUS_LOADING_MORE);
        trigger(mFooterView).onRelease();
        ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    private void setStatus(int status) {
        mStatus = status;
        mDragOffset = 0;
        requestLayout();
    }

    /** The header and the footer follow the swipe through SwipeTrigger, which both implement. */
    private static SwipeTrigger trigger(View view) {
        return (SwipeTrigger) view;
    }

    private boolean canRefresh() {
        return mHeaderView != null && mRefreshListener != null && mTargetView != null
                && !mTargetView.canScrollVertically(-1);
    }

    private boolean canLoadMore() {
        return mFooterView != null && mLoadMoreListener != null && mTargetView != null
                && !mTargetView.canScrollVertically(1);
    }

    /** Starts a swipe once the finger has moved past the touch slop toward an end the target has reached. */
    private boolean startSwipe(float y) {
        float dy = y - mDownY;
        if (dy > mTouchSlop && canRefresh()) {
            mStatus = STATUS_SWIPING_TO_REFRESH;
            mDownY = y;
            trigger(mHeaderView).onPrepare();
            return true;
        }
        if (dy < -mTouchSlop && canLoadMore()) {
            mStatus = STATUS_SWIPING_TO_LOAD_MORE;
            mDownY = y;
            trigger(mFooterView).onPrepare();
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mStatus == STATUS_DEFAULT) {
                    return startSwipe(ev.getY());
                }
                return mStatus == STATUS_SWIPING_TO_REFRESH || mStatus == STATUS_SWIPING_TO_LOAD_MORE;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mStatus == STATUS_DEFAULT) {
                    startSwipe(ev.getY());
                } else if (mStatus == STATUS_SWIPING_TO_REFRESH) {
                    mDragOffset = Math.max(0, (int) ((ev.getY() - mDownY) * DRAG_RATIO));
                    trigger(mHeaderView).onMove(mDragOffset, false, false);
                    requestLayout();
                } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
                    mDragOffset = Math.min(0, (int) ((ev.getY() - mDownY) * DRAG_RATIO));
                    trigger(mFooterView).onMove(mDragOffset, false, false);
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /** A swipe that went past the header's (footer's) height starts the refresh (load-more), else springs back. */
    private void release() {
        if (mStatus == STATUS_SWIPING_TO_REFRESH) {
            // The threshold is always the header's measured height, and the footer's for load-more
            // at 1047. There is no settable trigger offset here, unlike the library's
            // setRefreshTriggerOffset and setLoadMoreTriggerOffset.
            if (mDragOffset >= mHeaderView.getMeasuredHeight()) {
                startRefresh();
            } else {
                setStatus(STATUS_DEFAULT);
                trigger(mHeaderView).onReset();
            }
        } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
            if (-mDragOffset >= mFooterView.getMeasuredHeight()) {
                startLoadMore();
            } else {
                setStatus(STATUS_DEFAULT);
                trigger(mFooterView).onReset();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Lays out only in the library's classic style: the header sits just above the target and the
     * footer just below it, all moved together by one offset. For example, a 120 px header while
     * refreshing puts the target's top 120 px down. The library's other swipe styles are not
     * offered.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset;
        if (mStatus == STATUS_REFRESHING) {
            offset = mHeaderView.getMeasuredHeight();
        } else if (mStatus == STATUS_LOADING_MORE) {
            offset = -mFooterView.getMeasuredHeight();
        } else {
            offset = mDragOffset;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        int targetBottom = top;
        if (mTargetView != null) {
            targetBottom = top + mTargetView.getMeasuredHeight();
            mTargetView.layout(left, top, left + mTargetView.getMeasuredWidth(), targetBottom);
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, targetBottom, left + mFooterView.getMeasuredWidth(),
                    targetBottom + mFooterView.getMeasuredHeight());
        }
    }
}
