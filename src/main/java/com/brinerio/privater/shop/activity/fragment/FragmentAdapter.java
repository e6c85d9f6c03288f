/*
 * Pager adapter over a caller-owned fragment list and a parallel title list; the page count comes
 * from the fragment list, so the titles must cover at least as many positions. One constructor
 * takes String titles directly, the other accepts a raw list of either Strings or ClasslibBean
 * items and turns the latter into their titles.
 */
package com.brinerio.privater.shop.activity.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brinerio.privater.shop.bean.HTTPBean.ClassList;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;
    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List mTitles) {
        super(fm);
        mFragments=fragments;
        // The element type is decided from the first element only, by exact class: an empty list
        // throws on get(0), and any other class, subclasses included, ends in the
        // RuntimeException.
        if (mTitles.get(0).getClass().equals(String.class))
            this.mTitles=mTitles;
        else if (mTitles.get(0).getClass().equals(ClassList.DataBean.ClasslibBean.class)) {
            this.mTitles=new ArrayList<>();
            for (ClassList.DataBean.ClasslibBean tits : (List<ClassList.DataBean.ClasslibBean>)mTitles) {
                this.mTitles.add(tits.getTitle());
            }
        }
        else
            throw new RuntimeException("这里没有指定泛型！");
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments=fragments;
        // Copies the array's titles into a new list, so later changes to the array do not reach
        // the pager.
        mTitles=new ArrayList<>();
        for (String title : titles) {
            mTitles.add(title);
        }
    }

    @Override
    public Fragment getItem(int position) {

        return mFragments.get(position);
    }

    /**
     * After the activity is recreated the pager shows the fragments it restored, not the new ones in
     * the list, so the list takes the fragment that is shown and its callers reach that one.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
