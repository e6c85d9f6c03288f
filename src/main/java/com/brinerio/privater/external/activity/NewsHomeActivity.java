/*
 * Hosts the news section: four fragments (news, channels, publish, personal) in a ViewPager, with
 * a TabLayout whose tab titles come from TITLES.
 */
package com.brinerio.privater.external.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brinerio.privater.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The host of the external/ pages: news, channels, my articles and the personal page, as tabs.
 */
public class NewsHomeActivity extends FragmentActivity {

    /**
     * Index by index these titles match the pages array in onCreate.
     */
    private static final String[] TITLES = {"资讯", "频道", "发布", "我的"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_home);
        final Fragment[] pages = {new NewsMainFragment(), new CustomFragment(), new PublishFragment(), new PersonalFragment()};
        ViewPager pager = findViewById(R.id.vp_news_home);
        // A limit equal to the page count keeps all four pages created while swiping.
        pager.setOffscreenPageLimit(pages.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same instances each time; FragmentPagerAdapter asks for a page only
                // when its fragment is not already in the manager.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Same index as getItem, so each tab's title belongs to its page.
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tl_news_home)).setupWithViewPager(pager);
    }
}
