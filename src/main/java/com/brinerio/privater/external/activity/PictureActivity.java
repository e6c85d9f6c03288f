/*
 * Shows a full-screen, swipeable gallery of the image paths passed in the launching intent,
 * starting at a given index, and can save what the pager shows as a JPEG. onCreate reads the list
 * and index, then initView attaches a PagerAdapter whose pages are PhotoViews filled by Glide;
 * tapping any page closes the activity. Tapping tvPropic snapshots the pager's drawing cache into
 * a bitmap and passes it to saveMyBitmap. saveMyBitmap writes the file under external DCIM storage
 * and broadcasts a media scan for it.
 */
package com.brinerio.privater.external.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brinerio.privater.R;
import com.brinerio.privater.activity.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PictureActivity extends BaseActivity {

    /**
     * Set by the ButterKnife binder in onCreate; it must be bound before initView runs.
     */
    ViewPager picturePager;

    /**
     * Index of the page shown first; 0 when the intent has no "position" extra.
     */
    private int position;

    private List<String> photos = new ArrayList<>();
    TextView tvPropic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The adapter reads this list for both its page count and each page's load source, so it
        // must be set before initView.
        photos = intent.getStringArrayListExtra("fileInfos");
        position = intent.getIntExtra("position", 0);
        initView();
    }

    /**
     * 相关属性及图片加载
     */
    public void initView() {
        // 设置adapter
        picturePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                PhotoView photoView = new PhotoView(PictureActivity.this);
                photoView.isEnabled();
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // 设置缩放方式为适应窗口
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                //Glide 加载图片
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_loading)
                        .error(R.drawable.img_loding_error)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Using the application context ties this Glide request to the application rather
                // than to this activity.
                Glide.with(getApplicationContext())
                        .load(photos.get(position))
                        .apply(options)
                        .into(photoView);
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Pages are their own keys, so identity comparison is enough.
                return arg0 == arg1;
            }
        });

        // 显示图片
        picturePager.setCurrentItem(position, false);
        picturePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        tvPropic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //缓存取出
                picturePager.setDrawingCacheEnabled(true);
                // The cache is copied before it is turned off, because disabling the drawing cache
                // destroys the cached bitmap. The copy covers the pager's visible area.
                Bitmap bitmap = Bitmap.createBitmap(picturePager.getDrawingCache());
                picturePager.setDrawingCacheEnabled(false);
                saveMyBitmap(PictureActivity.this, bitmap);
            }
        });
    }

    public void saveMyBitmap(Context context, Bitmap bitmap) {
        // The target folder sits under DCIM on external storage and is created, with any missing
        // parents, when absent.
        String SDPATH = Environment.getExternalStorageDirectory() + "/DCIM/";
        File dirs = new File(SDPATH, "XCZX");
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        // The current millisecond count keeps names distinct between saves, giving names of the
        // form XCZX plus digits plus .jpg.
        String filename = "XCZX" + System.currentTimeMillis() + ".jpg";
        File f = new File(dirs, filename);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // 保存图片后发送广播通知更新数据库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(f);
        intent.setData(uri);

        sendBroadcast(intent);
        Toast.makeText(PictureActivity.this, "图片保存成功", Toast.LENGTH_SHORT).show();

    }

}
