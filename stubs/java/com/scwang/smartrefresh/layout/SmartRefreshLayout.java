/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a small replacement written from this app's callers. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one content view (usually a RecyclerView) with a header above it and a footer below it.
 * Pulling the content down at its top and releasing past the header's height refreshes; pulling
 * it up at its end past the footer's height loads more. autoRefresh() and autoLoadMore() start
 * the same from code. The listener is called on the main thread, after the call that started it
 * has returned, and the header (or footer) stays out until finishRefresh() (or finishLoadMore()).
 *
 * Children from XML: a RefreshHeader child is the header, a RefreshFooter child the footer; of
 * the other children, one is the content, two are header and content, three are header, content
 * and footer. The layout reads app:srlEnableRefresh, app:srlEnableLoadMore and
 * app:srlEnableLoadMoreWhenContentNotFull from XML by name.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final String NS_APP = "http://schemas.android.com/apk/res-auto";
    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;

    private View mContentView;
    private View mHeaderView;
    private View mFooterView;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private int[] mPrimaryColors;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mNoMoreData = false;
    private int mState = STATE_NONE;

    private float mTouchY;
    private boolean mDragging;
    private boolean mPullingDown;
    /** While dragging: above zero the header is pulled down, below zero the footer is pulled up. */
    private int mDragOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            mEnableRefresh = attrs.getAttributeBooleanValue(NS_APP, "srlEnableRefresh", true);
            if (attrs.getAttributeValue(NS_APP, "srlEnableLoadMore") != null) {
                mEnableLoadMore = attrs.getAttributeBooleanValue(NS_APP, "srlEnableLoadMore", false);
                mManualLoadMore = true;
            }
            mEnableLoadMoreWhenContentNotFull =
                    attrs.getAttributeBooleanValue(NS_APP, "srlEnableLoadMoreWhenContentNotFull", true);
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> plain = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeaderView == null) {
                mRefreshHeader = (RefreshHeader) child;
                mHeaderView = child;
            } else if (child instanceof RefreshFooter && mFooterView == null) {
                mRefreshFooter = (RefreshFooter) child;
                mFooterView = child;
            } else {
                plain.add(child);
            }
        }
        if (plain.size() == 1) {
            mContentView = plain.get(0);
        } else if (plain.size() == 2 && mHeaderView == null) {
            mHeaderView = plain.get(0);
            mContentView = plain.get(1);
        } else if (plain.size() == 2) {
            mContentView = plain.get(0);
            mFooterView = plain.get(1);
        } else if (plain.size() >= 3) {
            mHeaderView = plain.get(0);
            mContentView = plain.get(1);
            mFooterView = plain.get(2);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeaderView == null) {
            setRefreshHeader(sHeaderCreator != null
                    ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext()));
        }
        if (mFooterView == null) {
            setRefreshFooter(sFooterCreator != null
                    ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext()));
        }
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mRefreshHeader = header;
        mHeaderView = header.getView();
        addEdgeView(mHeaderView);
        if (mPrimaryColors != null) {
            header.setPrimaryColors(mPrimaryColors);
        }
        if (mState == STATE_REFRESHING) {
            header.onStartAnimator(this, 0, 0);
        }
        return this;
    }

    private void setRefreshFooter(RefreshFooter footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mRefreshFooter = footer;
        mFooterView = footer.getView();
        addEdgeView(mFooterView);
        if (mPrimaryColors != null) {
            footer.setPrimaryColors(mPrimaryColors);
        }
        footer.setNoMoreData(mNoMoreData);
        if (mState == STATE_LOADING) {
            footer.onStartAnimator(this, 0, 0);
        }
    }

    private void addEdgeView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        addView(view, params != null ? params : new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a listener turns load-more on, unless setEnableLoadMore (or XML) decided it. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(final boolean noMoreData) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mNoMoreData = noMoreData;
                if (mRefreshFooter != null) {
                    mRefreshFooter.setNoMoreData(noMoreData);
                }
            }
        });
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != STATE_NONE || !mEnableRefresh) {
            return false;
        }
        mState = STATE_REFRESHING;
        mDragOffset = 0;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderView.getMeasuredHeight(), 0);
        }
        requestLayout();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    finishRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != STATE_NONE || !mEnableLoadMore || mNoMoreData) {
            return false;
        }
        mState = STATE_LOADING;
        mDragOffset = 0;
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, mFooterView.getMeasuredHeight(), 0);
        }
        requestLayout();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
                } else {
                    finishLoadMore();
                }
            }
        });
        return true;
    }

    /** Ends a refresh; a new refresh also clears the "no more data" state. */
    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(final boolean success) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_REFRESHING) {
                    mState = STATE_NONE;
                    if (mRefreshHeader != null) {
                        mRefreshHeader.onFinish(SmartRefreshLayout.this, success);
                    }
                    setNoMoreData(false);
                    requestLayout();
                }
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        finishLoadMore(success, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true, true);
        return this;
    }

    private void finishLoadMore(final boolean success, final boolean noMoreData) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_LOADING) {
                    mState = STATE_NONE;
                    if (mRefreshFooter != null) {
                        mRefreshFooter.onFinish(SmartRefreshLayout.this, success);
                    }
                    requestLayout();
                }
                if (noMoreData) {
                    setNoMoreData(true);
                }
            }
        });
    }

    /** Callers may finish from a worker thread; the views change on the main thread. */
    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mHandler.post(action);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDragIfPulled(ev.getY());
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                }
                if (mDragging) {
                    int offset = (int) ((ev.getY() - mTouchY) / 2);
                    mDragOffset = mPullingDown ? Math.max(0, offset) : Math.min(0, offset);
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int offset = mDragOffset;
                    mDragOffset = 0;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        if (offset > 0 && offset >= mHeaderView.getMeasuredHeight()) {
                            autoRefresh();
                        } else if (offset < 0 && -offset >= mFooterView.getMeasuredHeight()) {
                            autoLoadMore();
                        }
                    }
                    requestLayout();
                }
                break;
        }
        return true;
    }

    /** Starts a drag when the finger has moved past the slop toward an edge the content is at. */
    private void startDragIfPulled(float y) {
        float dy = y - mTouchY;
        if (mState != STATE_NONE || mContentView == null || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        if (dy > 0 && mEnableRefresh && mHeaderView != null && !mContentView.canScrollVertically(-1)) {
            mPullingDown = true;
        } else if (dy < 0 && mEnableLoadMore && mFooterView != null && !mContentView.canScrollVertically(1)
                && (mEnableLoadMoreWhenContentNotFull || mContentView.canScrollVertically(-1))) {
            mPullingDown = false;
        } else {
            return;
        }
        mDragging = true;
        mTouchY = y;
    }

    /** How far the content is moved down (header showing) or up (footer showing). */
    private int spinner() {
        if (mState == STATE_REFRESHING) {
            return mHeaderView != null ? mHeaderView.getMeasuredHeight() : 0;
        }
        if (mState == STATE_LOADING) {
            return mFooterView != null ? -mFooterView.getMeasuredHeight() : 0;
        }
        return mDragOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (mContentView != null) {
            measureChildWithMargins(mContentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
            width += mContentView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height += mContentView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        int edgeWidthSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View edge : new View[]{mHeaderView, mFooterView}) {
            if (edge != null) {
                edge.measure(edgeWidthSpec, getChildMeasureSpec(unspecified, 0, edge.getLayoutParams().height));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int spinner = spinner();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mContentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
            int contentLeft = left + lp.leftMargin;
            int contentTop = top + lp.topMargin + spinner;
            mContentView.layout(contentLeft, contentTop,
                    contentLeft + mContentView.getMeasuredWidth(), contentTop + mContentView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top + spinner - mHeaderView.getMeasuredHeight(), right, top + spinner);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, bottom + spinner, right, bottom + spinner + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
