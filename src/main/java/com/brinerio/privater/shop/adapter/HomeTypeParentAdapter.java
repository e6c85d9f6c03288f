/*
 * Pages a fixed list of prepared views in a ViewPager, where the page at each position is the view
 * at the same index. instantiateItem adds that view to the container and returns it as the page
 * key. isViewFromObject can therefore match by identity, and destroyItem removes the same view
 * again.
 */
package com.brinerio.privater.shop.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

//商品分类
public class HomeTypeParentAdapter extends PagerAdapter {

    Activity activity;
    ArrayList<View> arrayList;

    public HomeTypeParentAdapter (Activity activity, ArrayList<View> arrayList){
        this.activity = activity;
        this.arrayList = arrayList;
    }


    @Override
    public View instantiateItem(ViewGroup container, int position) {

        container.addView(arrayList.get(position));
        return arrayList.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(arrayList.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }
}
