/*
 * Shows a two-tab browser of photos and videos for the bean that Filebrowse.start left in a static
 * field. If that field is empty, onCreate finishes at once. Otherwise initList builds one fragment
 * per tab from the bean's photo and video lists and opens the tab whose index came in the "type"
 * extra. The activity also passes lifecycle events to the shared MediaPlayerManager: it pauses
 * playback on pause, lets the manager take back presses first, and releases its player and view on
 * destroy. On destroy it also clears the static bean once the screen is finishing.
 */
package com.brinerio.privater.utils.filebrowse.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.activity.BaseShopActivity;
import com.brinerio.privater.shop.activity.fragment.FragmentAdapter;
import com.brinerio.privater.utils.filebrowse.Filebrowse;
import com.brinerio.privater.utils.filebrowse.fragment.Fragment_photo_view_pager;
import com.brinerio.privater.utils.filebrowse.fragment.Fragment_video_view_pager;

import java.util.ArrayList;
import java.util.List;

import org.salient.artplayer.MediaPlayerManager;

public class FileBrowseActivity extends BaseShopActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are made anew from the bean below, so no saved page is restored.
        super.onCreate(null);
        // After the process was ended the bean is gone and there is nothing to browse.
        if (Filebrowse.fileBean == null) {
            finish();
            return;
        }
        setContentView(R.layout.filebrowse_activity_main);
        //TabLayout初始化
        initList();
    }

    private void initList() {
        final XTabLayout layout =  findViewById(R.id.tabs);
        final List<String> list_title = new ArrayList<>();
        list_title.add("照片");
        list_title.add("视频");
        for (int i = 0; i < list_title.size(); i++) {
            layout.addTab(layout.newTab().setText(list_title.get(i)));
        }
        final ViewPager mViewPager = findViewById(R.id.viewpager);
        // Stops the pager from saving its own page state, which matches the null bundle passed to
        // super.onCreate.
        mViewPager.setSaveEnabled(false);
        // With no extra, the photo tab is opened.
        int type = getIntent().getIntExtra("type",Filebrowse.TYPE_PHOTO);
        final List<Fragment> list_fragment = new ArrayList<>();
        // The fragments are added in the same order as the titles, so page 0 is photos and page 1
        // is videos.
        list_fragment.add(new Fragment_photo_view_pager(Filebrowse.fileBean.getData().getPhotos()));
        list_fragment.add(new Fragment_video_view_pager(Filebrowse.fileBean.getData().getVideo()));
        FragmentAdapter mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), list_fragment, list_title);
        mViewPager.setAdapter(mFragmentAdapter);
        //将TabLayout和ViewPager关联起来
        layout.setupWithViewPager(mViewPager);
        // The type is used directly as a page index, so TYPE_PHOTO (0) opens photos and TYPE_VIDEO
        // (1) opens videos.
        mViewPager.setCurrentItem(type);
    }
    /**
     * Closes the screen. Because it is finishing, onDestroy then clears the static bean.
     */
    public void toBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drop the static reference so the bean is not kept after this screen closes; a recreated
        // screen still reads it.
        if (isFinishing()) {
            Filebrowse.fileBean = null;
        }
        super.onDestroy();
        // Releases the player and view that the manager holds for this activity.
        MediaPlayerManager.instance().releasePlayerAndView(this);
    }

    @Override
    public void onBackPressed() {
        // When the player manager takes the back press, the activity stays open.
        if (MediaPlayerManager.instance().backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground, because the player lives in a
        // shared singleton and not in this activity.
        MediaPlayerManager.instance().pause();
    }
}
