/*
 * Sets up the private chat main screen. The messages, find and me pages go into a FragmentAdapter
 * on MainView, and the conversation page is stored on JGApplication. A click on the close button
 * is passed to MainActivity.toClose, while a click on a tab switches pages. Each page change
 * recolors the bottom buttons, and sortConvList reloads the conversation page.
 */
package com.brinerio.privater.controller;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brinerio.privater.activity.MainActivity;
import com.brinerio.privater.activity.fragment.ConversationListFragment;
import com.brinerio.privater.activity.fragment.FindFragment;
import com.brinerio.privater.activity.fragment.MeFragment;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.activity.fragment.FragmentAdapter;
import com.brinerio.privater.view.MainView;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊主界面的控制器：给 MainView 装上各页，处理底部标签、关闭按钮和翻页。
 */
public class MainController implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private MainView mMainView;
    private MainActivity mContext;
    private ConversationListFragment mConvListFragment;

    public MainController(MainView mainView, MainActivity context) {
        this.mMainView = mainView;
        this.mContext = context;
        setViewPager();
    }

    private void setViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        mConvListFragment = new ConversationListFragment();
        ((JGApplication) mContext.getApplication()).conversationListFragment = mConvListFragment;
        // The order of adds sets the tab indexes (0 messages, 1 find, 2 me), and titles must match
        // fragments index by index.
        fragments.add(mConvListFragment);
        titles.add("消息");
        fragments.add(new FindFragment());
        titles.add("发现");
        fragments.add(new MeFragment());
        titles.add("我");
        mMainView.setViewPagerAdapter(new FragmentAdapter(mContext.getSupportFragmentManager(), fragments, titles));
    }

    @Override
    public void onClick(View v) {
        // The close button is checked first; after it, getTabIndex returns a negative number for
        // views that are not tabs, and those clicks do nothing.
        if (mMainView.isCloseButton(v)) {
            mContext.toClose(v);
            return;
        }
        int index = mMainView.getTabIndex(v);
        if (index >= 0) {
            mMainView.setCurrentItem(index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs for both swipes and tab clicks, so the button colors always follow the visible
        // page.
        mMainView.setButtonColor(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 会话按最后一条消息的时间重新排序
     */
    public void sortConvList() {
        // Safe to call before the page has a view, because the fragment's sortConvList skips the
        // adapter while it is null.
        mConvListFragment.sortConvList();
    }
}
