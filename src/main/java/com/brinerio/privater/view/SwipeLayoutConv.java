/*
 * Adds to SwipeLayout a switch that turns swiping off, and a click on the row for a touch that
 * ends within the touch slop of where it began. Listeners of its own interface are wrapped into
 * SwipeLayout listeners, so each callback reports this layout typed as SwipeLayoutConv.
 */
package com.brinerio.privater.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The conversation-list form of SwipeLayout (a row that opens by a swipe to the left over the buttons
 * behind it): its listeners hear this layout, swiping can be switched off, and a tap that is no swipe
 * stays a click on the row.
 */
public class SwipeLayoutConv extends SwipeLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayoutConv layout);

        void onOpen(SwipeLayoutConv layout);

        void onStartClose(SwipeLayoutConv layout);

        void onClose(SwipeLayoutConv layout);

        void onUpdate(SwipeLayoutConv layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayoutConv layout, float xvel, float yvel);
    }

    /**
     * These are its own copies, since the parent's slop and down position are private.
     */
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private float downX;

    public SwipeLayoutConv(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void addSwipeListener(final SwipeListener listener) {
        final SwipeLayoutConv layout = this;
        // The argument is a SwipeLayout.SwipeListener, so this call picks the parent's overload
        // rather than recursing.
        addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout l) {
                listener.onStartOpen(layout);
            }

            @Override
            public void onOpen(SwipeLayout l) {
                listener.onOpen(layout);
            }

            @Override
            public void onStartClose(SwipeLayout l) {
                listener.onStartClose(layout);
            }

            @Override
            public void onClose(SwipeLayout l) {
                listener.onClose(layout);
            }

            @Override
            public void onUpdate(SwipeLayout l, int left, int top) {
                listener.onUpdate(layout, left, top);
            }

            @Override
            public void onHandRelease(SwipeLayout l, float xvel, float yvel) {
                listener.onHandRelease(layout, xvel, yvel);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When swiping is off, the gesture is never claimed and the parent's tracking is skipped,
        // so children keep every touch.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        // With a slop of 8, a down at 100 and an up at 105 is a tap. downX is set only when this
        // layout itself receives the down.
        boolean tap = event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) <= touchSlop;
        boolean handled = swipeEnabled && super.onTouchEvent(event);
        // When swiping is on, the click comes after the parent's release handling, which has
        // already closed any open row.
        if (tap) performClick();
        // Accepting every down keeps the rest of the gesture coming here even when swiping is off.
        return handled || tap || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
