/*
 * Keeps a list of TextItems as the model, apart from the child views. addItem only records an
 * item. notifyDataSetChanged rebuilds one single-line TextView per item and links each view back
 * to its item, so later colour or background changes reach the screen. onMeasure and onLayout use
 * the same wrap rule: children go left to right with spacing, a new row starts when the next child
 * would pass the right edge, and a row is as tall as its tallest child.
 */
package com.brinerio.privater.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自适应换行的标签布局：addItem 加入标签，notifyDataSetChanged 后显示；一行放不下就换到下一行。
 */
public class SelfAdaptionColunmLayout extends ViewGroup {

    /**
     * The order here is the order of the child views and the position reported on click.
     */
    private List<TextItem> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * The same 5 dp gap separates labels in a row and the rows themselves.
     */
    private int spacing;

    public SelfAdaptionColunmLayout(Context context) {
        this(context, null);
    }

    public SelfAdaptionColunmLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(5);
    }

    /**
     * @param text       标签文字
     * @param textSize   文字大小，sp
     * @param textColor  文字颜色
     * @param paddingV   上下内边距，dp
     * @param paddingH   左右内边距，dp
     * @param background 标签背景，可为 null
     */
    public void addItem(String text, int textSize, int textColor, int paddingV, int paddingH, Drawable background) {
        addItem(text, textSize, textColor, paddingV, paddingH, background, null);
    }

    /**
     * @param extend the caller's own data for this item, read back with TextItem.getExtend()
     */
    public void addItem(String text, int textSize, int textColor, int paddingV, int paddingH, Drawable background, String[] extend) {
        items.add(new TextItem(text, textSize, textColor, paddingV, paddingH, background, extend));
    }

    public void clearAllItem() {
        items.clear();
        // Clears both the model and the views; otherwise the next rebuild would bring the old
        // items back.
        removeAllViews();
    }

    /**
     * Rebuilds the shown labels from the items.
     */
    public void notifyDataSetChanged() {
        // Every call replaces all views, and each item's textView points to its new view
        // afterwards.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextItem item = items.get(i);
            TextView textView = new TextView(getContext());
            textView.setText(item.text);
            // Size is in sp and padding is converted from dp, matching the units addItem
            // documents.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
            textView.setTextColor(item.textColor);
            textView.setPadding(dp(item.paddingH), dp(item.paddingV), dp(item.paddingH), dp(item.paddingV));
            textView.setBackground(item.background);
            textView.setSingleLine(true);
            item.textView = textView;
            addView(textView);
        }
        // Rerun because the new views have no handlers yet.
        setItemClicks();
    }

    /**
     * Labels are clickable only while a listener is set, so without one a tap reaches the parent.
     */
    private void setItemClicks() {
        if (onItemClickListener == null) {
            for (TextItem item : items) {
                if (item.textView != null) {
                    item.textView.setOnClickListener(null);
                    // setOnClickListener(null) alone leaves a view clickable, so clickable is
                    // cleared explicitly.
                    item.textView.setClickable(false);
                }
            }
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // The captured position is the item's index at build time; it stays valid until the
            // items change and are rebuilt.
            final int position = i;
            final TextItem item = items.get(i);
            if (item.textView != null) {
                item.textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(position, item.text);
                    }
                });
            }
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public TextItem getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        setItemClicks();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no right edge, so all labels fall on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child may be at most the available width, so a label wider than a row is
            // limited to it.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth, maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            // The lineWidth > 0 test keeps the first child on its row even when it is too wide, so
            // no row is empty. Example: maxWidth 100, spacing 10, widths 40, 40, 30: the row
            // reaches 90, then 90 + 10 + 30 = 130 > 100, so 30 starts a second row.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight;
        // An exact width is kept; otherwise the widest row plus padding is used, and resolveSize
        // limits it to any AT_MOST bound.
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content area in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // x already includes the trailing gap, so this matches the measure test lineWidth +
            // spacing + childWidth > maxWidth whenever the laid-out width equals the measured one.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            // Adds the gap after each child, ready for the next one on the row.
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }

    /**
     * One label. Colour and background changes show at once.
     */
    public static class TextItem {
        private String text;
        private int textSize;
        private int textColor;
        private int paddingV;
        private int paddingH;
        private Drawable background;
        private String[] extend;
        /**
         * The view built for this item by the last notifyDataSetChanged; null until the first
         * build.
         */
        private TextView textView;

        /**
         * Package-private, so items come only from addItem.
         */
        TextItem(String text, int textSize, int textColor, int paddingV, int paddingH, Drawable background, String[] extend) {
            this.text = text;
            this.textSize = textSize;
            this.textColor = textColor;
            this.paddingV = paddingV;
            this.paddingH = paddingH;
            this.background = background;
            this.extend = extend;
        }

        public String[] getExtend() {
            return extend;
        }

        public void setTextColor(int textColor) {
            // The value is stored so a rebuild keeps it, and it is applied at once if a view
            // exists.
            this.textColor = textColor;
            if (textView != null) {
                textView.setTextColor(textColor);
            }
        }

        public void setTextBackground(Drawable background) {
            this.background = background;
            if (textView != null) {
                textView.setBackground(background);
            }
        }
    }
}
