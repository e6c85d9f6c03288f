/* Stand-in for AVLoadingIndicatorView (com.wang.avi): a small replacement written from this app's callers. */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator: three white balls that pulse one after another while the view is shown.
 * show() makes it visible, hide() removes it (GONE). Its indicator attributes from XML are not
 * read.
 */
public class AVLoadingIndicatorView extends View {

    private static final long PULSE_MILLIS = 750;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long mStartTime = SystemClock.uptimeMillis();

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.WHITE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float spacing = 4;
        float radius = (Math.min(width, height) - spacing * 2) / 6;
        float x = getPaddingLeft() + width / 2 - (radius * 2 + spacing);
        float y = getPaddingTop() + height / 2;
        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        for (int i = 0; i < 3; i++) {
            // Each ball shrinks to 0.3 and grows back, 120 ms after the one before it.
            float phase = ((elapsed + PULSE_MILLIS - 120 * (i + 1)) % PULSE_MILLIS) / (float) PULSE_MILLIS;
            float scale = phase < 0.5f ? 1 - 1.4f * phase : 0.3f + 1.4f * (phase - 0.5f);
            canvas.drawCircle(x + i * (radius * 2 + spacing), y, radius * scale, mPaint);
        }
        postInvalidateOnAnimation();
    }
}
