/*
 * Turns a FrameLayout into a row whose top child slides left with a horizontal drag to uncover the
 * child beneath it. onInterceptTouchEvent records where the finger went down and claims the
 * gesture once the finger has moved past the touch slop. onTouchEvent then moves the top child
 * with the finger and, on release, snaps it open or closed. Both methods share the down position,
 * the dragging and open flags and the velocity tracker, and every offset change passes through
 * slide so listeners hear it.
 */
package com.brinerio.privater.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that opens by a swipe to the left: its first child (the buttons behind, e.g. delete) lies under its
 * last child (the row's content), which slides left by the width of the first. Listeners hear the swipe.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        /**
         * topOffset is always 0, since slide is the only caller and passes 0.
         */
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private boolean dragging;
    /**
     * Set only when a release leaves the row open, and cleared only by cancelPull.
     */
    private boolean open;
    private VelocityTracker velocityTracker;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** Closes the row. */
    public void cancelPull() {
        // onStartClose and onClose fire only for a row that was open, but slide(0) runs either
        // way, so listeners still get onUpdate with 0.
        if (open) {
            for (SwipeListener l : listeners) l.onStartClose(this);
        }
        slide(0);
        if (open) {
            open = false;
            for (SwipeListener l : listeners) l.onClose(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Kept here as well because when a child takes the down event, onTouchEvent never sees
            // it and measures dx from this value.
            downX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            startDrag(event.getX() - downX);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        int menuWidth = getChildAt(0).getWidth();
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(dx) > touchSlop) {
                    startDrag(dx);
                }
                if (dragging) {
                    // The offset is the resting position plus dx, clamped to [-menuWidth, 0]. With
                    // menuWidth 200, an open row dragged right by 50 sits at -150, and a closed
                    // row dragged left by 300 stops at -200.
                    slide((int) Math.max(-menuWidth, Math.min(0, (open ? -menuWidth : 0) + dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float xvel = velocityTracker.getXVelocity();
                float yvel = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                for (SwipeListener l : listeners) l.onHandRelease(this, xvel, yvel);
                // Opens only past half the menu width: with 200, a translation of -120 opens and
                // -90 closes. A tap with no drag also closes an open row.
                if (dragging && -front().getTranslationX() > menuWidth / 2f) {
                    slide(-menuWidth);
                    if (!open) {
                        open = true;
                        for (SwipeListener l : listeners) l.onOpen(this);
                    }
                } else {
                    cancelPull();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startDrag(float dx) {
        dragging = true;
        // Only a leftward drag of a closed row announces an opening.
        if (!open && dx < 0) {
            for (SwipeListener l : listeners) l.onStartOpen(this);
        }
    }

    private View front() {
        return getChildAt(getChildCount() - 1);
    }

    private void track(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Cleared on each down so speeds from the previous gesture do not mix in.
            velocityTracker.clear();
        }
        velocityTracker.addMovement(event);
    }

    private void slide(int left) {
        front().setTranslationX(left);
        for (SwipeListener l : listeners) l.onUpdate(this, left, 0);
    }
}
