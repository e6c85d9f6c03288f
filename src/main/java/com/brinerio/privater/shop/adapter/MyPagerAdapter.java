/*
 * Pages a ViewPager through a fixed list of ImageViews, each page being the view itself. Creating
 * a page adds that list view to the container and returns it as the page key. Destroying a page
 * removes it, and a page is matched to its view by identity.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 将ImageView添加进ViewPager中
 */
public class MyPagerAdapter extends PagerAdapter {
    List<ImageView> list;
    public MyPagerAdapter(List<ImageView> list, Context context) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));

        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page key is the view itself, so identity is the whole test.
        return view==object;
    }
}
