/*
 * Runs the shop home screen: a looping banner carousel, paged category grids with dot indicators,
 * and category tabs that each show a product list fragment. onCreate wires the views, starts a
 * background timer thread and sends two network requests. The banner response, handled by
 * handlers, rebuilds the carousel pages, their dots and the category pages; the class-list
 * response builds the tabs and a tappable grid of class titles. The carousel shares
 * currentPosition, dotPosition, prePosition and isStop between the timer thread, the main-thread
 * handler, the touch listener and the page listener. It also pads its page list with a copy at
 * each end so it can wrap around without a visible jump. Taps on banners, category cells and
 * scanned links all go through IntentUtils with a type and a click content.
 */
package com.brinerio.privater.shop.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.activity.CommonScanActivity;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.activity.MainActivity;
import com.brinerio.privater.shop.activity.fragment.FragmentAdapter;
import com.brinerio.privater.shop.activity.fragment.Fragment_IndexProduct;
import com.brinerio.privater.shop.adapter.HomeTypeParentAdapter;
import com.brinerio.privater.shop.adapter.MyPagerAdapter;
import com.brinerio.privater.shop.adapter.RecyclerViewGridAdapter;
import com.brinerio.privater.shop.bean.BannerBean;
import com.brinerio.privater.shop.bean.HTTPBean.ClassList;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.HeightViewPager;
import com.brinerio.privater.shop.utils.IntentUtils;
import com.brinerio.privater.shop.utils.ScreenUtil;
import com.brinerio.privater.shop.view.XCRoundRectImageView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/**
 * Extends BaseShopActivity, whose context field is read by toCode and dp2px.
 */
public class TabShopActivity extends BaseShopActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Application object used here for the network check and for toasts.
     */
    private JGApplication myapp;
    private LinearLayout mLinearLayoutDot;
    private LinearLayout ll_hottest_indicatortype;

    /**
     * The banner pager holds one page per banner plus a copy at each end, so currentPosition
     * starts at 1, the first real banner, and dotPosition is always currentPosition - 1 among the
     * real banners.
     */
    private ViewPager mViewPager_banner;
    //轮播图当前位置
    private int currentPosition = 1;
    //轮播小圆点位置
    private int dotPosition = 0;
    /**
     * Dot that was lit before the last page change, kept so the page listener can dim it.
     */
    private int prePosition = 0;
    //分类小圆点位置
    private int typeDotPosition = 0;
    /**
     * Same role as prePosition, for the category-page dots.
     */
    private int typePrePosition = 0;
    /**
     * Banner pages built by initData1, in pager order, including the two end copies.
     */
    private List<ImageView> mImageViewList;
    private List<ImageView> mImageViewDotList;
    private SmartRefreshLayout erl_tab_shop;

    private HeightViewPager vp_home_type;
    /**
     * Filled by setDotType and emptied by initData1, so each successful load rebuilds it from
     * scratch.
     */
    private List<ImageView> mTypeDotList = new ArrayList<ImageView>();
    /**
     * Flat copy of every category item from the latest successful response.
     */
    private ArrayList<BannerBean> typeModelBeanArrayList;
    private RecyclerViewGridAdapter recyclerViewGridAdapter;
    /**
     * True lets the timer's messages move the banner; the touch listener sets it false while a
     * finger is on the pager.
     */
    private Boolean isStop = true;//use for onTouch事件触发停止轮播
    /**
     * Replaced wholesale by each successful banner response; the click listeners read it when
     * clicked, so they see the newest list.
     */
    ArrayList<BannerBean> bannerBeanArrayList = new ArrayList<>();

    //轮播图Handler
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is sent only by the autoPlay thread. currentPosition has already been
            // advanced there, and the page listener maps an end copy back to its real page.
            if (msg.what == 1) {
                if (isStop) {
                    mViewPager_banner.setCurrentItem(currentPosition);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        myapp = (JGApplication) getApplication();
        // initView1 starts the timer and posts the first banner load, initType installs the empty
        // category pager, and loadViewPager requests the class list for the tabs.
        initView1();
        initType();
        loadViewPager();
    }


    /**
     * 实例化滚动分类
     */
    private void initType() {
        vp_home_type = (HeightViewPager) findViewById(R.id.vp_home_type);
        // Shows no pages until a successful banner response replaces this adapter with a
        // HomeTypeParentAdapter.
        vp_home_type.setAdapter(new HomeTypeAdapter());
        vp_home_type.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                //移动小圆点
                typePrePosition = typeDotPosition;
                // i is the page at the left edge of the scroll. The old dot is dimmed before the
                // new one is lit, so when both indexes match the dot stays lit. mTypeDotList must
                // already hold a dot for every page.
                typeDotPosition = i;
                mTypeDotList.get(typePrePosition).setBackgroundResource(R.mipmap.banner_dot_hui);
                mTypeDotList.get(typeDotPosition).setBackgroundResource(R.mipmap.banner_dot_bai);
            }

            @Override
            public void onPageSelected(int ii) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

   /**
    * Reports zero pages and matches no view, so the category pager stays empty until handlers sets
    * a real adapter.
    */
   class HomeTypeAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public boolean isViewFromObject( View view,  Object o) {
            return false;
        }
    }

    /**
     * 打开聊天界面
     *
     * @param view
     */
    public void toIm(View view) {
        // Opens the chat screen.
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 实例化商店界面
     */
    public void initView1() {
        erl_tab_shop = (SmartRefreshLayout) findViewById(R.id.erl_tab_shop);
        // Only pull-to-refresh is used; there is no paging at the bottom.
        erl_tab_shop.setEnableLoadMore(false);
        erl_tab_shop.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads only when the network is up. Otherwise it shows a toast and ends
                // the refresh at once, so the spinner does not hang.
                if (myapp.isNetworkConnected()) {
                    loadData();
                } else {
                    myapp.showToast("网络未连接！");
                    erl_tab_shop.finishRefresh();
                }
            }
        });
        // The first load runs the same check, but posted so it runs after onCreate has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (myapp.isNetworkConnected()) {
                    loadData();
                } else {
                    myapp.showToast("网络未连接！");
                    erl_tab_shop.finishRefresh();
                }
            }
        });

        //1.轮播图
        mViewPager_banner = (ViewPager) findViewById(R.id.vp_hottest);
        mLinearLayoutDot = (LinearLayout) findViewById(R.id.ll_hottest_indicator);
        ll_hottest_indicatortype = (LinearLayout) findViewById(R.id.ll_hottest_indicatortype);
        // The timer starts before any banners have arrived.
        autoPlay();
        mViewPager_banner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Down and move pause auto-play; up and cancel resume it, so a gesture that the
                // parent steals still releases the pause.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://手指按住停止播放
                        isStop = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isStop = false;
                        break;
                    case MotionEvent.ACTION_UP://停止触摸，则开始轮播
                        //开始轮播，每3s切换图片
                        isStop = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isStop = true;
                        break;

                }
                // Returning false leaves the event to the pager, so manual swiping still works.
                return false;
            }
        });
    }


    private void initData1() {
        // Fresh lists are made for each load. The dot list must exist before setDot appends to it,
        // so initData1 has to run first.
        mImageViewList = new ArrayList<ImageView>();
        mImageViewDotList = new ArrayList<ImageView>();

        mImageViewList.clear();
        mImageViewDotList.clear();
        // Cleared here because setDotType only appends to it.
        mTypeDotList.clear();

        ImageView imageView;
        //多复制第一张和最后一张图片，实现无限轮播
        for (int i = 0; i < bannerBeanArrayList.size() + 2; i++) {
            // Page 0 is the copy of the last banner.
            if (i == 0) {
                imageView = new XCRoundRectImageView(TabShopActivity.this);
                //使图片充满控件
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                //设置图片上下左右边距
                imageView.setPadding(20, 10, 20, 10);
                //加载图片
                Glide.with(getApplicationContext()).load(bannerBeanArrayList.get(bannerBeanArrayList.size() - 1).getImgUrl()).into(imageView);
                mImageViewList.add(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the leading copy opens the last banner's target.
                        BannerBean bannerBean = bannerBeanArrayList.get(bannerBeanArrayList.size() - 1);
                        IntentUtils intentUtils = new IntentUtils(bannerBean.getBannerType(), bannerBean.getClickContent(), TabShopActivity.this);
                        intentUtils.run();
                    }
                });
            } else if (i == bannerBeanArrayList.size() + 1) {
                // The trailing page is the copy of the first banner and opens the first banner's
                // target.
                imageView = new XCRoundRectImageView(TabShopActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(getApplicationContext()).load(bannerBeanArrayList.get(0).getImgUrl()).into(imageView);
                mImageViewList.add(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerBean bannerBean = bannerBeanArrayList.get(0);
                        IntentUtils intentUtils = new IntentUtils(bannerBean.getBannerType(), bannerBean.getClickContent(), TabShopActivity.this);
                        intentUtils.run();
                    }
                });
            } else {
                imageView = new XCRoundRectImageView(getApplicationContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(getApplicationContext()).load(bannerBeanArrayList.get(i - 1).getImgUrl()).into(imageView);
                mImageViewList.add(imageView);
                // j holds a per-iteration copy of i for the listener; page j shows banner j - 1.
                int j = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerBean bannerBean = bannerBeanArrayList.get(j - 1);
                        IntentUtils intentUtils = new IntentUtils(bannerBean.getBannerType(), bannerBean.getClickContent(), TabShopActivity.this);
                        intentUtils.run();
                    }
                });
            }
        }
    }

    /*
     * 设置轮播图小圆点
     */
    private void setDot() {
        // Drops the dots from the previous load before one dot per real banner is added.
        mLinearLayoutDot.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 20;

        //设置图片圆点
        for (int i = 0; i < bannerBeanArrayList.size(); i++) {
            ImageView imageView = new ImageView(TabShopActivity.this);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.mipmap.banner_dot_hui);
            mLinearLayoutDot.addView(imageView);
            mImageViewDotList.add(imageView);
        }
        // A reload with fewer banners than the dot lit before starts again from the first banner.
        if (dotPosition >= bannerBeanArrayList.size()) {
            // For example, if dot 4 was lit and only 3 banners come back, the carousel returns to
            // page 1 and dot 0.
            currentPosition = 1;
            dotPosition = 0;
        }
        // Syncing prePosition with the lit dot lets the first page change dim the right one.
        prePosition = dotPosition;
        mImageViewDotList.get(dotPosition).setBackgroundResource(R.mipmap.banner_dot_bai);
    }

    /*
     * 设置分类滚动小圆点
     */
    private void setDotType(ArrayList<View> arrayList) {
        // Drops the dots from the previous load before one dot per category page is added.
        ll_hottest_indicatortype.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 20;

        //设置图片圆点
        for (int i = 0; i < arrayList.size(); i++) {
            ImageView imageView = new ImageView(TabShopActivity.this);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.mipmap.banner_dot_hui);
            ll_hottest_indicatortype.addView(imageView);
            mTypeDotList.add(imageView);
        }
        // The new pages start at the first one, whose dot is lit, if there is any.
        typeDotPosition = 0;
        if (arrayList.size() > 0) {
            mTypeDotList.get(0).setBackgroundResource(R.mipmap.banner_dot_bai);
        }
    }

    /*
     * 设置轮播图
     */
    private void setViewPager() {
        //设置适配器
        MyPagerAdapter adapter1 = new MyPagerAdapter(mImageViewList, getApplicationContext());

        // Clears the old page views before the new adapter is set, so a reload shows only the new
        // pages.
        mViewPager_banner.removeAllViews();//删除所有视图，刷新banner

        mViewPager_banner.setAdapter(adapter1);
        // Restores the position kept across reloads, or the one reset by setDot.
        mViewPager_banner.setCurrentItem(currentPosition);
        //滑动监听
        mViewPager_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                //当滑到第一张（真实最后一张）时，紧接着跳转到真实最后一张，让人产生无限轮播的错觉
                if (position == 0) {
                    // With 3 banners, landing on page 0 (the copy of C) maps to currentPosition 3
                    // and dot 2; page 4 (the copy of A) maps to 1 and dot 0; page 2 maps to 2 and
                    // dot 1.
                    currentPosition = bannerBeanArrayList.size();//将当前位置置成倒数第二张
                    dotPosition = bannerBeanArrayList.size() - 1;
                } else if (position == bannerBeanArrayList.size() + 1) {  //滑到最后一张（真实第一张）时，将当前位置置成第二张
                    currentPosition = 1;
                    dotPosition = 0;
                } else {
                    //不是第一页或最后一页的正常逻辑
                    currentPosition = position;
                    dotPosition = position - 1;
                }
                //移动小圆点
                mImageViewDotList.get(prePosition).setBackgroundResource(R.mipmap.banner_dot_hui);
                mImageViewDotList.get(dotPosition).setBackgroundResource(R.mipmap.banner_dot_bai);

                prePosition = dotPosition;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //滑动停止时无动画跳到当前位置
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, an end copy is swapped for its real page without
                    // animation. This is what makes the loop look endless.
                    mViewPager_banner.setCurrentItem(currentPosition, false);
                }
            }
        });
    }


    /**
     * 开启轮播图
     */
    private void autoPlay() {
        // This background thread advances currentPosition every 3000 ms and asks the main-thread
        // handler to apply it, until the screen is destroyed. The view is only touched inside the handler.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // Loops until the activity is destroyed, waking every 3000 ms. The view is never
                // touched on this thread; only the handler moves the pager.
                while (!isDestroyed()) {
                    SystemClock.sleep(3000);
                    //移动Viewpager的位置
                    currentPosition++;
                    handler.sendEmptyMessage(1);//告诉Handler获取Message
                }
            }
        };
        thread.start();
    }


    /**
     * 加载轮播图数据
     */
    private void loadData() {
        // The banner request sends no parameters.
        HashMap<String, Object> requestMap = new HashMap<String, Object>();

        // The result is delivered to handlers as a Message whose what field tells success from
        // failure.
        HttpConnectionManager.getManager().getBannerRequest(requestMap, handlers);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public void toSearchPage(View v) {
        startActivity(new Intent(this, SearchActivity.class));
    }


    /**
     * Handles the banner response: it rebuilds the carousel and the category pages, then ends the
     * pull-to-refresh in every branch.
     */
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // On a connection success, obj is a map holding a "success" string, "BannerList" and
            // "kingkong".
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map response = (Map) msg.obj;

                // success is compared as the string "true"; a missing value counts as a failure.
                String success = (String) response.get("success");
                if (success != null && success.equals("true")) {
                    typeModelBeanArrayList = new ArrayList<>();
                    //获取返回的数据
                    bannerBeanArrayList = (ArrayList<BannerBean>) response.get("BannerList");
                    // Pending auto-play messages are dropped before the pages are rebuilt.
                    handler.removeCallbacksAndMessages(null);
                    // An empty list would break the size - 1 and index 0 lookups, so in that case
                    // the old carousel is kept. initData1, setDot and setViewPager must run in
                    // this order.
                    if (bannerBeanArrayList.size() > 0) {  //保证有数据才调用此方法
                        initData1();
                        setDot();
                        setViewPager();
                    }
                    //分类
                    ArrayList<BannerBean> bannerBeans = (ArrayList<BannerBean>) response.get("kingkong");
                    // Splits the category items into pages of 10. For example, 23 items make pages
                    // of 10, 10 and 3, and a final short page is closed by the i == size - 1
                    // check.
                    ArrayList<ArrayList<BannerBean>> allKings = new ArrayList<>();
                    ArrayList<BannerBean> ten = new ArrayList<>();
                    for (int i = 0; i < bannerBeans.size(); i++) {
                        ten.add(bannerBeans.get(i));
                        if ((i + 1) % 10 == 0 || i == bannerBeans.size() - 1) {
                            ArrayList<BannerBean> ten1 = new ArrayList<>();
                            // Copied because ten is cleared and reused for the next page.
                            ten1.addAll(ten);
                            allKings.add(ten1);
                            ten.clear();
                        }
                    }
                    ArrayList<View> arrayList = new ArrayList<>();
                    for (int i = 0; i < allKings.size(); i++) {
                        ArrayList<BannerBean> typeModelBeans = allKings.get(i);
                        // Each category page is its own inflated view with a grid of that page's
                        // items.
                        View view = View.inflate(TabShopActivity.this, R.layout.item_home_type_parent, null);
                        final RecyclerView recycleviewtypeparent = (RecyclerView) view.findViewById(R.id.recycleviewtypeparent);
                        recyclerViewGridAdapter = new RecyclerViewGridAdapter(typeModelBeans);
                        recyclerViewGridAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                                int i1 = view.getId();
                                if (i1 == R.id.ll_type) {
                                    // typeModelBeans is this page's slice, so position counts
                                    // within the page.
                                    BannerBean bean = typeModelBeans.get(position);
                                    IntentUtils intentUtils = new IntentUtils(bean.getBannerType(), bean.getClickContent(), TabShopActivity.this);
                                    intentUtils.run();

                                }
                            }
                        });
                        // Five columns, so a full page of 10 shows as two rows of 5.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(TabShopActivity.this, 5);
                        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                        gridLayoutManager.setSmoothScrollbarEnabled(true);
                        gridLayoutManager.setAutoMeasureEnabled(true);
                        recycleviewtypeparent.setHasFixedSize(true);
                        // Nested scrolling is turned off so the grid does not scroll inside the
                        // outer layout.
                        recycleviewtypeparent.setNestedScrollingEnabled(false);
                        recycleviewtypeparent.setLayoutManager(gridLayoutManager);
                        recycleviewtypeparent.setAdapter(recyclerViewGridAdapter);
                        arrayList.add(view);
                    }

                    // Replaces the empty HomeTypeAdapter with the new category pages.
                    HomeTypeParentAdapter homeTypeParentAdapter = new HomeTypeParentAdapter(TabShopActivity.this, arrayList);
                    vp_home_type.setAdapter(homeTypeParentAdapter);
                    // Builds one dot per category page and lights the first, if there is a page.
                    setDotType(arrayList);
                    typeModelBeanArrayList.clear();
                    typeModelBeanArrayList.addAll(bannerBeans);

                    // recyclerViewGridAdapter holds the last category page, so position counts within it
                    if (allKings.size() > 0) {
                        recyclerViewGridAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                                int i = view.getId();
                                if (i == R.id.ll_type) {
                                    BannerBean bean = allKings.get(allKings.size() - 1).get(position);
                                    IntentUtils intentUtils = new IntentUtils(bean.getBannerType(), bean.getClickContent(), TabShopActivity.this);
                                    intentUtils.run();

                                }
                            }
                        });
                    }


                    // Ends the pull-to-refresh spinner on success; each failure branch below does
                    // the same.
                    erl_tab_shop.finishRefresh();
                } else {
                    myapp.showToast("加载失败");
                    erl_tab_shop.finishRefresh();
                }
            } else {
                // Any code other than a connection success is reported as no server response.
                myapp.showToast("服务器未响应");
                erl_tab_shop.finishRefresh();
            }
        }
    };


    /**
     * 扫描二维码
     *
     * @param v
     */
    public void toCode(View v) {
        // The scanner opens only when both camera and storage read permissions are already held.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(context, CommonScanActivity.class);
            intent.putExtra("ScanMode", 512);
            intent.putExtra("needResult", true);
            // Request code 2312 is how onActivityResult picks out the scan result.
            startActivityForResult(intent, 2312);
        } else {
            // Asks for each missing permission. A grant does nothing more here, so the scanner
            // opens on the next tap.
            new RxPermissions(getParent())
                    .requestEach(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {// 用户已经同意该权限

                            } else if (permission.shouldShowRequestPermissionRationale) {// 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            } else {// 用户拒绝了该权限，并且选中『不再询问』
                                // Shown only when a permission is denied and the system will not
                                // ask again, so the user must enable it in settings.
                                Toast.makeText(context, "请在应用管理中打开“读写存储”和“相机”访问权限！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2312) {
            // The scanner reports a result with result code 2312 as well; other result codes are
            // ignored.
            if (resultCode == 2312) {// 获取二维码扫描结果
                String scanResult = data.getStringExtra("RESULT_TEXT");
                // Only links with this prefix are handled; their "du" query parameter is passed to
                // IntentUtils as a DISP_USER target.
                if (scanResult.startsWith("http://scan.example/")) {
                    Uri uri = Uri.parse(scanResult);
                    String du = uri.getQueryParameter("du");
                    if (du != null) {
                        IntentUtils intentUtils = new IntentUtils("DISP_USER", du, this);
                        intentUtils.run();
                    }
                }
            }
        }
    }


    /**
     * 打开消息界面
     *
     * @param view
     */
    public void toMessage(View view) {
        // Opens the message screen.
        startActivity(new Intent(this, MessageActivity.class));
    }

    /**
     * 充值
     *
     * @param view
     */
    public void toCharge(View view) {
        // Opens the top-up screen.
        startActivity(new Intent(this, BuyDiamenActivity.class));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    private XTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Filled by loadViewPager's response and read by initViewPager, which must only run after it
     * is set.
     */
    private List<ClassList.DataBean.ClasslibBean> classTitle;

    /**
     * 加载详细分类
     */
    private void loadViewPager() {
        HashMap<String, Object> requestMap = new HashMap<>();
        HttpConnectionManager.getManager().getClassListRequest(requestMap, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    // msg.obj is parsed as JSON into ClassList. Any other message code is ignored,
                    // so the tabs are simply never built.
                    ClassList classList = new Gson().fromJson(msg.obj.toString(), ClassList.class);
                    classTitle = classList.getData().getClasslib();
                    initViewPager();
                }
            }
        });
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (XTabLayout) findViewById(R.id.tabs);

        // One tab per class, in response order.
        for (int i = 0; i < classTitle.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(classTitle.get(i).getTitle()));
        }

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < classTitle.size(); i++) {
            // Each fragment gets the same product-list URL with its own class id, so the page at
            // index i matches tab i.
            fragmentList.add(new Fragment_IndexProduct("https://shop.example/shopIndex.do?method=productList", classTitle.get(i).getClassId()));
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, classTitle);
        mViewPager.setAdapter(adapter);
        // Links the tabs to the pager so that selecting either one moves the other.
        mTabLayout.setupWithViewPager(mViewPager);

        // Child 0 of the tab layout is read as the tab strip LinearLayout, so dividers are drawn
        // between the tabs.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.divider_vertical));
        linearLayout.setDividerPadding((int) getResources().getDimension(R.dimen.dp_9));

        TableLayout tableLayout = (TableLayout) this.findViewById(R.id.class_table);
        TableRow tableRow = new TableRow(this.getBaseContext());
        tableRow.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));
        // Lays the class titles out in rows of 8. For example, 19 titles make rows of 8, 8 and 3.
        for (int i = 0; i < classTitle.size(); i++) {
            String title = classTitle.get(i).getTitle();
            TextView textView = new TextView(this.getBaseContext());
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            // The tag stores the tab index, so one kind of listener can find the tab to select.
            textView.setTag(R.id.class_index, i);
            textView.setText(title);
            textView.setTextColor(Color.parseColor("#4B4A4D"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ScreenUtil.spAdapt(this, 10f, 320f));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, ScreenUtil.dpAdapt(this, 6f, 320f), 0, ScreenUtil.dpAdapt(this, 6f, 320f));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Integer index = (Integer) view.getTag(R.id.class_index);
                    // Selects the matching tab, which moves the pager too, then hides the
                    // class-detail panel.
                    mTabLayout.getTabAt(index).select();
                    findViewById(R.id.classDetil).setVisibility(View.GONE);
                }
            });
            tableRow.addView(textView);
            // A full row is added to the table and a fresh row begins.
            if ((i + 1) % 8 == 0) {
                tableLayout.addView(tableRow);
                tableRow = new TableRow(this.getBaseContext());
                tableRow.setLayoutParams(new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));
            }

        }
        // Adds the last row. When the count is a multiple of 8, this row is empty.
        tableLayout.addView(tableRow);
    }

    /**
     * dp转px
     *
     * @param value
     * @return
     */
    public int dp2px(float value) {
        // Converts dp to pixels with the display density and truncates. For example, 9 dp at
        // density 2.0 gives 18 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, this.context.getResources().getDisplayMetrics());
    }

    public void onCloseClassDetil(View view) {
        // Hides the view the click was bound to, rather than looking up the panel by id.
        view.setVisibility(View.GONE);
    }

    public void onOpenClassDetil(View view) {
        // Shows the class-detail panel.
        findViewById(R.id.classDetil).setVisibility(View.VISIBLE);
    }
}
