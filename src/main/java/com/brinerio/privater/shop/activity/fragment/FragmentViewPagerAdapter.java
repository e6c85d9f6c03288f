/*
 * Serves pager pages straight from two arrays kept as given at construction, pairing the fragment
 * and title at the same index. The count comes from the fragment array, so the title array must be
 * at least as long or getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package com.brinerio.privater.shop.activity.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * ViewPager 的 Adapter，按固定数组提供 fragment 和页标题
 */

public class FragmentViewPagerAdapter extends FragmentPagerAdapter{

    private String[] mPageTitles;
    private Fragment[] mFragments;


    /**
     * 说明该封装仅供Fragement结合TabLayout和ViewPager使用，其他方式慎用
     * @param manager
     * @param pageTitles
     */
    public FragmentViewPagerAdapter(FragmentManager manager, String[] pageTitles, Fragment[] fragments){
        super(manager);
        mPageTitles = pageTitles;
        mFragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {//该方法可有可无，看是否需要
        return mPageTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
