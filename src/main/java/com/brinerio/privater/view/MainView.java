/*
 * Builds the screen in code instead of from XML children, so initModule must run before any other
 * method; it creates the title bar with its close button, the pager and an empty tab bar.
 * setViewPagerAdapter then makes one tab per page. One click listener serves the close button and
 * every tab, and it tells them apart with isCloseButton and getTabIndex. The owner keeps the pager
 * and the tab highlight in step through setCurrentItem and setButtonColor.
 */
package com.brinerio.privater.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊主界面的视图：顶部标题栏（带关闭按钮），中间是各页的 ViewPager，底部每页一个标签。
 * 点击交给 setOnClickListener 设置的监听（MainController），翻页交给 setOnPageChangeListener。
 */
public class MainView extends LinearLayout {

    /**
     * Text colour of the selected tab; unselected tabs and the close button use COLOR_NORMAL.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#FDBB48");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private TextView mCloseBtn;
    private ViewPager mViewContainer;
    private LinearLayout mTabBar;
    private List<TextView> mTabs = new ArrayList<>();
    /**
     * Kept so tabs made later by setViewPagerAdapter get the same listener, whichever of the two
     * is called first.
     */
    private OnClickListener mListener;

    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initModule() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));

        RelativeLayout titleBar = new RelativeLayout(getContext());
        titleBar.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(getContext());
        title.setText("私聊");
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#2E2E2E"));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);
        mCloseBtn = new TextView(getContext());
        mCloseBtn.setText("关闭");
        mCloseBtn.setTextSize(15);
        mCloseBtn.setTextColor(COLOR_NORMAL);
        mCloseBtn.setGravity(Gravity.CENTER);
        mCloseBtn.setPadding(dp(16), 0, dp(16), 0);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        titleBar.addView(mCloseBtn, closeParams);
        // The title bar is 48 dp high; dp converts to pixels for this screen.
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        mViewContainer = new ViewPager(getContext());
        // FragmentStatePagerAdapter needs the pager to have an id.
        mViewContainer.setId(View.generateViewId());
        // Zero height with weight 1 lets the pager fill all the space between the title bar and
        // the tab bar.
        addView(mViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mTabBar = new LinearLayout(getContext());
        mTabBar.setOrientation(HORIZONTAL);
        mTabBar.setBackgroundColor(Color.WHITE);
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
    }

    /**
     * Shows the pages and makes one bottom tab per page, named by the page title.
     */
    public void setViewPagerAdapter(PagerAdapter adapter) {
        mViewContainer.setAdapter(adapter);
        // Clearing first keeps repeated calls from adding duplicate tabs, and it keeps each tab's
        // index in mTabs equal to its page index.
        mTabBar.removeAllViews();
        mTabs.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(mListener);
            mTabs.add(tab);
            // Zero width with weight 1 gives every tab an equal share of the bar.
            mTabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights the pager's current page, which is 0 for a pager that has not moved yet.
        setButtonColor(mViewContainer.getCurrentItem());
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener goes to the close button and the tabs, not to this view itself; mCloseBtn
        // exists only after initModule.
        mListener = listener;
        mCloseBtn.setOnClickListener(listener);
        for (TextView tab : mTabs) {
            tab.setOnClickListener(listener);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Listeners are added, not replaced, so each call adds one more listener.
        mViewContainer.addOnPageChangeListener(listener);
    }

    public boolean isCloseButton(View view) {
        return view == mCloseBtn;
    }

    /**
     * The page a bottom tab shows, or -1 for any other view.
     */
    public int getTabIndex(View view) {
        // Uses indexOf, so the title, the close button and any other view give -1.
        return mTabs.indexOf(view);
    }

    public void setCurrentItem(int index) {
        // Jumps without the scroll animation.
        mViewContainer.setCurrentItem(index, false);
    }

    /**
     * An index out of range leaves every tab in the normal colour.
     */
    public void setButtonColor(int index) {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * Converts dp to pixels and drops the fraction.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
