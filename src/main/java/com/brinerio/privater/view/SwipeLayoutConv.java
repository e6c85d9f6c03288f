package com.brinerio.privater.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that opens by a swipe to the left: its last child (the row's content) slides left over the
 * first child (the buttons behind it, e.g. delete); a swipe to the right closes it. A tap that is no
 * swipe stays a click on the row.
 */
public class SwipeLayoutConv extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayoutConv layout);

        void onOpen(SwipeLayoutConv layout);

        void onStartClose(SwipeLayoutConv layout);

        void onClose(SwipeLayoutConv layout);

        void onUpdate(SwipeLayoutConv layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayoutConv layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean open;
    private float downX;

    public SwipeLayoutConv(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        return swipeEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        float dx = event.getX() - downX;
        if (!swipeEnabled || Math.abs(dx) <= touchSlop) {
            super.onTouchEvent(event);
            return true;
        }
        View front = getChildAt(getChildCount() - 1);
        int width = getChildAt(0).getWidth();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            front.setTranslationX(Math.max(-width, Math.min(0, dx + (open ? -width : 0))));
            for (SwipeListener listener : listeners) listener.onUpdate(this, (int) front.getTranslationX(), 0);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            for (SwipeListener listener : listeners) listener.onHandRelease(this, dx, 0);
            boolean opening = dx < 0;
            for (SwipeListener listener : listeners) {
                if (opening) listener.onStartOpen(this); else listener.onStartClose(this);
            }
            open = opening;
            front.setTranslationX(opening ? -width : 0);
            for (SwipeListener listener : listeners) {
                if (opening) listener.onOpen(this); else listener.onClose(this);
            }
        }
        return true;
    }
}
