/*
 * Shows a list of DetailBannerBean pictures full screen, one per page, with a "current/total"
 * label on top. onCreate reads the "childGroup" list and "picPosition" from the Intent, builds the
 * layout in code, and attaches ImagePagerAdapter. Each page is a PhotoView loaded by Glide. The
 * label updates through showIndex, both at start and on every page change. The Intent must carry
 * the list, because showIndex and getCount read its size.
 */
package com.brinerio.privater.shop.utils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.DetailBannerBean;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图浏览：全屏左右滑动查看 "childGroup" 里的图片（可双指缩放），从第 "picPosition" 张开始，点图片关闭。
 */
public class ImageViewpagerActivity extends AppCompatActivity {

    private ArrayList<DetailBannerBean> childGroup;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        childGroup = getIntent().getParcelableArrayListExtra("childGroup");
        int picPosition = getIntent().getIntExtra("picPosition", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv_index = new TextView(this);
        tv_index.setTextColor(Color.WHITE);
        tv_index.setTextSize(16);
        // Converts 16 dp to pixels; at a density of 3 the padding is 48 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tv_index.setPadding(padding, padding, padding, padding);
        root.addView(tv_index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Jumping without animation opens straight on the chosen picture.
        viewPager.setCurrentItem(picPosition, false);
        // showIndex is called directly because no page change is dispatched when the pager already
        // shows the item, as when starting at 0.
        showIndex(picPosition);
    }

    private void showIndex(int position) {
        // The label is one-based. Position 2 of a five-picture list shows "3/5".
        tv_index.setText((position + 1) + "/" + childGroup.size());
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return childGroup.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView that is added to the container here and removed in
            // destroyItem. Pages outside the pager's offscreen limit are therefore rebuilt and
            // reloaded when revisited.
            PhotoView photoView = new PhotoView(ImageViewpagerActivity.this);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.img_loading)
                    .error(R.drawable.img_loding_error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Loading through Glide with this activity ties the request to the activity's
            // lifecycle. The ALL disk strategy caches both the original and the resized image, so
            // revisited pages can be served from disk.
            Glide.with(ImageViewpagerActivity.this).load(childGroup.get(position).getUrl()).apply(options).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }
    }
}
