/*
 * Shows one shop product's details, loaded from a server, and lets the user favourite it, pick a
 * spec, add it to the cart or buy it directly. onCreate reads the productId extra, binds the views
 * in initView and calls getDetails. The reply arrives on `handlers`, which parses it into `data`,
 * fills the header, banner pager, labels, services, manufacturer and optional video, and then
 * calls initView1 for the detail images, favourite toggle and product lists. Favourite and cart
 * replies come back through `collecthandlers` and `carthandlers`. `productSpecsId` and `num` are
 * set by the spec dialog and reused by later cart and quick-buy presses.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.shehuan.niv.NiceImageView;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterFriend;
import com.brinerio.privater.shop.adapter.BabyDetailImageAdapter;
import com.brinerio.privater.shop.adapter.ShopHORIZONTALAdapter;
import com.brinerio.privater.shop.bean.DetailBannerBean;
import com.brinerio.privater.shop.bean.HTTPBean.ShopProduct;
import com.brinerio.privater.shop.bean.UserInfoBean;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.ImageViewpagerActivity;
import com.brinerio.privater.shop.utils.IntentUtils;
import com.brinerio.privater.shop.utils.ScreenUtil;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.view.DialogRemend;
import com.brinerio.privater.shop.view.ShopProductParameterDialog;
import com.brinerio.privater.utils.dialog.LoadDialog;
import com.brinerio.privater.view.SelfAdaptionColunmLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.OrientationEventManager;
import org.salient.artplayer.VideoView;
import org.salient.artplayer.exo.ExoPlayer;
import org.salient.artplayer.ui.ControlPanel;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

/**
 * Most view fields are bound once in initView and filled only after the info reply succeeds. Click
 * handlers that read `data` therefore depend on that reply having arrived.
 */
public class BabyDetailsPageActivity extends BaseShopActivity {
    private TextView tv_title_detail;
    private TextView tv_sales_volume_detail;
    private TextView tv_diamen_num_detail;
    private TextView tv_original_price;
    private TextView tv_num_photo;
    private RecyclerView rlv_bootom;
    /**
     * Taken from the intent's "productId" extra and sent unchanged in the info, favourite and cart
     * requests.
     */
    private String productId;
    private TextView tv_selected_detail_param;
    private JGApplication myapp;
    private RecyclerView shop_recycler_view;
    private RecyclerView shop_product_recycler_view;
    /**
     * Null until a successful info reply. initView1, the pager adapter, openSelectspecs and toShop
     * all dereference it.
     */
    private ShopProduct.DataBean data;
    private ViewPager vp_detail;
    private int screenWidth;
    private BabyDetailImageAdapter babyDetailImageAdapter;
    private VideoView mVideoView;
    private SelfAdaptionColunmLayout layout;
    private CheckBox collectsProduct;
    /**
     * Null until a spec is chosen in the dialog. addCart and quitBuy open the dialog first while
     * it is null, and afterwards reuse the stored id without asking again.
     */
    private  Long productSpecsId;
    /**
     * Scaled pixel height of each banner image, indexed like the banners. An entry stays 0 until
     * that page's image has loaded, and 0 means the default height is used.
     */
    private int[] imgheights;
    private SelfAdaptionColunmLayout services;
    /**
     * Quantity, starting at 1. The spec dialog's numsize replaces it, and it is passed to the
     * dialog, the cart request and quick buy.
     */
    private  int num=1;
    /**
     * Receives the product-info reply. It dismisses the loading dialog that getDetails showed
     * before anything else, so the dialog also closes for messages that are not
     * NET_CONNECTION_SUCCESS. Those messages are otherwise ignored.
     */
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadDialog.dismiss(context);
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                String s1 = msg.obj.toString();
                Gson gson = new Gson();
                // msg.obj holds the raw JSON text, which Gson maps onto ShopProduct.
                ShopProduct shopProduct = gson.fromJson(s1, ShopProduct.class);
                if (shopProduct.isSuccess()) {
                    data = shopProduct.getData();
                    // This only ever checks the box; a false isFollow leaves the box as it already
                    // is.
                    if (data.isIsFollow()) {
                        collectsProduct.setChecked(true);
                    }
                    tv_original_price.setText("原价" + data.getRmb() + "元");
                  TextView  yellowPrice=findViewById(R.id.yellowPrice);
                    yellowPrice.setText("黄钻"+ data.getYellowPrice());
                    tv_title_detail.setText(data.getTitle());
                    tv_sales_volume_detail.setText("已售:" + data.getBugNum());
                    // setFlags replaces all paint flags with exactly these two, the same pair
                    // initView already set.
                    tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tv_diamen_num_detail.setText(data.getRmbPrice());
                    // With no banners the counter is blanked and the pager is never built.
                    // initViewPaqger then never runs, and vp_detail keeps its layout height.
                    if (data.getBanner().size() == 0) {
                        tv_num_photo.setText("");
                    } else {
                        tv_num_photo.setText("1/" + data.getBanner().size());
                        // Loads the first banner only to measure it. An image 800 wide and 600
                        // high gives ratio 0.75, so on a 1080-pixel-wide screen the pager becomes
                        // 810 px tall.
                        Glide.with(BabyDetailsPageActivity.this).load(data.getBanner().get(0).getSrc()).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                int resourceheight = resource.getIntrinsicHeight();
                                int resourcewidth = resource.getIntrinsicWidth();
                                float ratio = (float) resourceheight / (float) resourcewidth;
                                int height = (int) (ratio * screenWidth);
                                ViewGroup.LayoutParams params = vp_detail.getLayoutParams();
                                params.height = height;
                                vp_detail.setLayoutParams(params);
                                // The pager is built only after this measurement. The measured
                                // height becomes the fallback for pages whose own image has not
                                // loaded yet.
                                initViewPaqger(height);
                            }
                        });
                    }

                    if (data.getLabels() != null) {
                        for (ShopProduct.DataBean.LabelsBean dataBean : data.getLabels()) {
                            // Each label title becomes one item with text size 13, the given text
                            // colour and a background drawable. Calling notifyDataSetChanged once
                            // after the loop refreshes the layout a single time.
                            layout.addItem(dataBean.getTitle(), 13,Color.parseColor("#FFFEFB"), 1, 4,getResources().getDrawable(R.drawable.blackground_huang));
                        }
                        layout.notifyDataSetChanged();
                    }

                    if (data.getServices() != null) {
                        for (ShopProduct.DataBean.ServicesBean dataBean : data.getServices()) {
                            // Service titles are added the same way, but with a darker text colour
                            // and no background drawable.
                            services.addItem(dataBean.getTitle(), 13, Color.parseColor("#4E4C4F"), 1, 4, null);
                        }
                        services.notifyDataSetChanged();
                    }
                    // getManufacturer() and its logo are dereferenced without checks, so the reply
                    // must include both.
                    Glide.with(context).load(data.getManufacturer().getLogo().getSrc()).into((NiceImageView) findViewById(R.id.listImg));
                    ((TextView) findViewById(R.id.changshang_title)).setText(data.getManufacturer().getName());
                    // The video block is shown only when the video object and its nested video are
                    // both present; otherwise the whole layout is GONE.
                    RelativeLayout video_layout = findViewById(R.id.video_layout);
                    if (data.getVideo() != null && data.getVideo().getVideo() != null) {
                        video_layout.setVisibility(View.VISIBLE);
                        mVideoView = (VideoView) findViewById(R.id.Video_particulars_play);
                        mVideoView.setControlPanel(new ControlPanel(context));
                        // MediaPlayerManager is a shared singleton, so this screen installs its
                        // own ExoPlayer with looping off. The orientation callbacks are empty, so
                        // rotation events cause nothing here.
                        MediaPlayerManager.instance().setMediaPlayer(new ExoPlayer(BabyDetailsPageActivity.this));
                        MediaPlayerManager.instance().setLooping(false);
                        MediaPlayerManager.instance().setOnOrientationChangeListener(new OrientationEventManager.OnOrientationChangeListener() {
                            @Override
                            public void onOrientationLandscape(VideoView video) {
                            }

                            @Override
                            public void onOrientationPortrait(VideoView video) {
                            }

                            @Override
                            public void onOrientationReverseLandscape(VideoView video) {
                            }
                        });
                        mVideoView.setUp(data.getVideo().getVideo().getSrc());
                    } else {
                        video_layout.setVisibility(View.GONE);
                    }
                    // Runs last because initDetailImage, init and initShopList all read the `data`
                    // just stored.
                    initView1();
                } else {
                    // A failed reply shows the server's message, or a fixed no-response text when
                    // that message is empty.
                    if (StringUtil.isEmpty(shopProduct.getMessage())) {
                        myapp.showToast("服务器未响应");
                    } else {
                        myapp.showToast(shopProduct.getMessage());
                    }

                }
            }

        }
    };
    /**
     * Receives the favourite reply as a Map with the keys success, message and isFollow. The
     * CheckBox has already toggled itself on click, so on success the new state is kept and
     * isFollow only picks which toast to show.
     */
    Handler collecthandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map<String, String> objs = (Map<String, String>) msg.obj;
                String success = objs.get("success");
                String message = objs.get("message");
                if (success != null && success.equals("true")) {
                    String isFollow = objs.get("isFollow");
                    if(isFollow.equals("true")){
                        myapp.showToast("收藏成功");
                    }else{
                        myapp.showToast("已取消收藏");
                    }
                    // Raises the static TabMyActivity.isReLoad flag after any successful change.
                    TabMyActivity.isReLoad=true;
                }else{
                    // A server-side failure inverts the box back to its state before the click.
                    collectsProduct.setChecked(!collectsProduct.isChecked());
                    if(message.length()<1){
                        myapp.showToast("服务器未响应");
                    }else {
                        myapp.showToast(message);
                    }
                }
            }else{
                // A network-level failure reverts the local toggle as well, then shows a generic
                // error toast.
                collectsProduct.setChecked(!collectsProduct.isChecked());
                myapp.showToast("出错啦~");
            }

        }
    };

    /**
     * Receives the add-to-cart reply in the same Map format. On success it shows the server's
     * message and posts the string event "msgnum" on the default EventBus.
     */
    Handler carthandlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map<String, String> objs = (Map<String, String>) msg.obj;
                String success = objs.get("success");
                String message = objs.get("message");
                if (success != null && success.equals("true")) {
                    myapp.showToast(message);
                    EventBus.getDefault().post("msgnum");
                }else{
                    if(message.length()<1){
                        myapp.showToast("服务器未响应");
                    }else {
                        myapp.showToast(message);
                    }
                }
            }else{
                myapp.showToast("出错啦~");
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_details_page);
        // The screen width in pixels is the target width from which every banner height is scaled.
        screenWidth = ScreenUtil.getScreenWidth(this);
        screenWidth = ScreenUtil.getScreenWidth(this);
        myapp = (JGApplication) getApplication();
        Intent intent = getIntent();
        this.productId = intent.getStringExtra("productId");
        initView();
        // The request goes out only after initView, because `handlers` writes into the views bound
        // there.
        getDetails(productId);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a change made on another screen is picked up when the user
        // returns. Only the first matching PrivaterFriend record is checked. If it reports isRun
        // the huiyuanyouhui view is hidden, and nothing here shows it again.
        Console console=new Console();
        List<PrivaterFriend> privaterFriends=console.queryPrivaterFriendById(myapp.readUserInfo().getUserId());
        if(privaterFriends!=null&&privaterFriends.size()>0){
            if(privaterFriends.get(0).isRun()) {
                findViewById(R.id.huiyuanyouhui).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Completes the page once `data` is set: the detail image list, then the favourite click
     * handling, then the two horizontal product lists.
     */
    public void initView1() {
        initDetailImage();
        init();
        initShopList();
    }

    public void initShopList() {
        // The first list shows the manufacturer's products and the second shows getSameThird. Both
        // scroll horizontally.
        ShopHORIZONTALAdapter shopHORIZONTALAdapters = new ShopHORIZONTALAdapter(this, data.getManufacturer().getProducts());
        shop_recycler_view.setAdapter(shopHORIZONTALAdapters);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shop_recycler_view.setLayoutManager(layoutManager);

        ShopHORIZONTALAdapter shopP = new ShopHORIZONTALAdapter(this, data.getSameThird());
        shop_product_recycler_view.setAdapter(shopP);
        LinearLayoutManager layoutManag = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shop_product_recycler_view.setLayoutManager(layoutManag);
    }


    /**
     * A CheckBox flips its checked state before onClick runs. The logged-out path therefore forces
     * it back to false before offering the login prompt.
     */
    private void init() {

        collectsProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user counts as logged out when the user bean is empty or has no user id. The
                // same test appears in addCart, quitBuy and toVip.
                if(StringUtil.isUserBeanEmpty(myapp.readUserInfo())||StringUtil.isEmpty(myapp.readUserInfo().getUserId())){
                    collectsProduct.setChecked(false);
                    DialogRemend dialogRemend = new DialogRemend(BabyDetailsPageActivity.this);
                    dialogRemend.show();
                    dialogRemend.setText("还没有登录，是否去登录？", "是", "否");
                    dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
                        @Override
                        public void onCancelClick() {
                            dialogRemend.dismiss();
                        }

                        @Override
                        public void onSureClick() {
                            dialogRemend.dismiss();
                            Intent intent = new Intent(BabyDetailsPageActivity.this,LoginShopActivity.class);
                            startActivity(intent);
                        }
                    });
                }else{
                    // For a logged-in user the checked state stays as toggled locally. A failed
                    // server reply reverts it.
                    collect(productId);
                }

            }
        });

    }

    /**
     * Wraps each detail image in a DetailBannerBean and shows them in a vertical list. Nested
     * scrolling is off, so the list starts no nested scrolls of its own.
     */
    private void initDetailImage() {
        List<DetailBannerBean> detailBannerBean = new ArrayList<>();
        for (ShopProduct.DataBean.DetailImgBean dataBean : data.getDetailImg()) {
            detailBannerBean.add(new DetailBannerBean(dataBean));
        }
        babyDetailImageAdapter = new BabyDetailImageAdapter(this, detailBannerBean);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rlv_bootom.setHasFixedSize(true);
        rlv_bootom.setNestedScrollingEnabled(false);
        rlv_bootom.setLayoutManager(linearLayoutManager);
        rlv_bootom.setAdapter(babyDetailImageAdapter);
    }

    /**
     * defaultheight is the first banner's scaled height. It stands in for any page whose image has
     * not reported a size yet.
     */
    private void initViewPaqger(int defaultheight) {
        vp_detail.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // getCount also allocates imgheights, and reallocates it whenever its length no
                // longer matches the banner count. Reallocation discards any heights already
                // recorded.
                if (imgheights == null || imgheights.length != data.getBanner().size()) {
                    imgheights = null;
                    imgheights = new int[data.getBanner().size()];
                }
                return data.getBanner().size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView mImageView = new ImageView(BabyDetailsPageActivity.this);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each page loads its image with the application context. The target records that
                // image's scaled height at the page's index before displaying it. A null resource
                // leaves the page blank and its height at 0.
                Glide.with(getApplicationContext()).load(data.getBanner().get(position).getSrc()).into(new ImageViewTarget<Drawable>(mImageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        if (resource != null) {
                            int height = resource.getIntrinsicHeight();
                            int width = resource.getIntrinsicWidth();
                            float ratio = (float) height / (float) width;
                            imgheights[position] = (int) (ratio * screenWidth);
                            mImageView.setImageDrawable(resource);
                        }
                    }
                });
                // A tap opens ImageViewpagerActivity at the tapped index and passes the whole
                // banner list as Parcelables.
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BabyDetailsPageActivity.this, ImageViewpagerActivity.class);
                        intent.putExtra("picPosition", position);

                        List<DetailBannerBean> detailBannerBeans = new ArrayList<>();
                        for (ShopProduct.DataBean.BannerBean dataBean : data.getBanner()) {
                            detailBannerBeans.add(new DetailBannerBean(dataBean));
                        }
                        intent.putParcelableArrayListExtra("childGroup", (ArrayList<? extends Parcelable>) detailBannerBeans);
                        startActivity(intent);
                    }
                });
                // The ImageView is both added to the container and returned as the page key. That
                // is why isViewFromObject can compare by identity and destroyItem can remove the
                // key object directly.
                container.addView(mImageView);
                return mImageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        vp_detail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The last page has no next page to blend towards, so scrolling there leaves the
                // height unchanged.
                if (position == imgheights.length - 1)
                    return;
                // Blend the pager height between the current and the next banner image while swiping
                int ltHeight = (int) (((imgheights[position] == 0 ? defaultheight : imgheights[position]) * (1 - positionOffset)) + ((imgheights[position + 1] == 0 ? defaultheight : imgheights[position + 1]) * positionOffset));
                // Heights of 800 and 600 at offset 0.25 give 800*0.75 + 600*0.25 = 750 px. A
                // neighbour whose entry is still 0 counts as defaultheight.
                ViewGroup.LayoutParams params = vp_detail.getLayoutParams();
                params.height = ltHeight;
                vp_detail.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, so page index 0 of 5 shows "1/5".
                tv_num_photo.setText((position + 1) + "/" + data.getBanner().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Binds every view field that the reply handler and the click handlers use. It must run before
     * getDetails.
     */
    private void initView() {
        tv_title_detail = (TextView) findViewById(R.id.tv_title_detail);
        tv_sales_volume_detail = (TextView) findViewById(R.id.tv_sales_volume_detail);
        tv_diamen_num_detail = (TextView) findViewById(R.id.tv_diamen_num_detail);
        tv_original_price = (TextView) findViewById(R.id.tv_original_price);
        // The strike-through is set here once, so the original price is struck out even before the
        // reply arrives.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        rlv_bootom = (RecyclerView) findViewById(R.id.rlv_bootom);
        tv_num_photo = (TextView) findViewById(R.id.tv_num_photo);
        layout = (SelfAdaptionColunmLayout) findViewById(R.id.layout);
        services = (SelfAdaptionColunmLayout) findViewById(R.id.services);
        shop_recycler_view = (RecyclerView) findViewById(R.id.shop_recycler_view);
        shop_product_recycler_view = (RecyclerView) findViewById(R.id.shop_product_recycler_view);
        tv_selected_detail_param = (TextView) findViewById(R.id.tv_selected_detail_param);
        collectsProduct = (CheckBox) findViewById(R.id.collectsProduct);
        vp_detail = (ViewPager) findViewById(R.id.vp_detail);

    }

    /**
     * The userId is sent only for a logged-in user, so for anonymous users the reply carries no
     * per-user follow state. The loading dialog shown here is closed by `handlers`.
     */
    private void getDetails(String productId) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        if(!StringUtil.isUserBeanEmpty(myapp.readUserInfo())&&!StringUtil.isEmpty(myapp.readUserInfo().getUserId())) {
            params.put("userId", myapp.readUserInfo().getUserId());
        }
        LoadDialog.show(context);
        HttpConnectionManager httpConnectionManager = HttpConnectionManager.getManager();
        httpConnectionManager.asynRequest("https://shop.example/shopProductInfo.do?method=info", params, handlers);
    }

    /**
     * If the shared player consumes the back press, the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (MediaPlayerManager.instance().backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player whenever the screen leaves the foreground.
        MediaPlayerManager.instance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and the views tied to this activity from the shared manager.
        MediaPlayerManager.instance().releasePlayerAndView(this);
    }

    public void toBack(View view) {
        finish();
    }

    /**
     * Called only from the logged-in branch, so readUserInfo is expected to return a user here.
     * The request is tagged with orderType SHOP_PRODUCT.
     */
    private void collect(String productId) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("userId", myapp.readUserInfo().getUserId());
        params.put("orderType", "SHOP_PRODUCT");
        HttpConnectionManager.getManager().getCollectRequest(params,collecthandlers);
    }

    /**
     * A null user bean is treated like an empty user id and goes to login. Otherwise the cart
     * opens with showBack set to true.
     */
    public void toCart(View view) {
        UserInfoBean temp = myapp.readUserInfo();
        String s1 = temp != null ? temp.getUserId() : "";
        if (StringUtil.isEmpty(s1)) {
            Intent intent = new Intent(this, LoginShopActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, TabShoppingCartActivity.class);
            intent.putExtra("showBack",true);
            startActivity(intent);
        }
    }

    /**
     * A logged-out user gets the login prompt, and nothing is added to the cart.
     */
    public void addCart(View view) {
        if(StringUtil.isUserBeanEmpty(myapp.readUserInfo())||StringUtil.isEmpty(myapp.readUserInfo().getUserId())) {
            DialogRemend dialogRemend = new DialogRemend(BabyDetailsPageActivity.this);
            dialogRemend.show();
            dialogRemend.setText("还没有登录，是否去登录？", "是", "否");
            dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
                @Override
                public void onCancelClick() {
                    dialogRemend.dismiss();
                }

                @Override
                public void onSureClick() {
                    dialogRemend.dismiss();
                    Intent intent = new Intent(BabyDetailsPageActivity.this, LoginShopActivity.class);
                    startActivity(intent);
                }
            });
        }else{
            // The first press opens the spec dialog, stores the choice and quantity, and then
            // sends the request. Later presses send the stored spec and num straight away.
            if (productSpecsId == null) {
                openSelectspecs(new ShopProductParameterDialog.OnSelectListener() {
                    @Override
                    public void onSelectListener(long id, String name, int numsize) {
                        num=numsize;
                        tv_selected_detail_param.setText("已选： " + name);
                        productSpecsId = id;
                        // The cart flag is raised before every add-to-cart request, on both
                        // branches.
                        myapp.setCartFlag(true);
                        getShoppingCartRequest(productId, productSpecsId);
                    }
                });
            } else {
                myapp.setCartFlag(true);
                getShoppingCartRequest(productId, productSpecsId);
            }
        }
    }

    /**
     * Sends the product, user, chosen spec and current quantity. The reply goes to carthandlers.
     */
    private void getShoppingCartRequest(String productId, Long productSpecsId) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("userId", myapp.readUserInfo().getUserId());
        params.put("productSpecsId", productSpecsId);
        params.put("num", num);
        HttpConnectionManager.getManager().getShoppingCartRequest(params, carthandlers);
    }

    /**
     * productSpecsId must be non-null because of toString(); both callers set it first. The id is
     * passed as a string together with the current num.
     */
    private void getQuickBuySubmit(String productId,Long productSpecsId){
        IntentUtils.quickBug( BabyDetailsPageActivity.this, IntentUtils.order_Type_SHOP_PRODUCT,productId,productSpecsId.toString(),num);
    }

    /**
     * Only records the chosen spec, its name label and the quantity. Unlike addCart and quitBuy,
     * it sends no request and does not raise the cart flag.
     */
    public void toSpecs(View view) {
        openSelectspecs(new ShopProductParameterDialog.OnSelectListener() {
            @Override
            public void onSelectListener(long id, String name,int numsize) {
                num=numsize;
                tv_selected_detail_param.setText("已选： " + name);
                productSpecsId = id;
            }
        });
    }

    /**
     * The dialog receives the first banner image, the yellow price, the current num and spec id,
     * and the product id parsed with Long.valueOf. This needs at least one banner and a numeric
     * productId; a non-numeric one throws NumberFormatException.
     */
    private void openSelectspecs(ShopProductParameterDialog.OnSelectListener onSelectListener) {
        ShopProductParameterDialog shopProductParameterDialog = new ShopProductParameterDialog(BabyDetailsPageActivity.this, data.getBanner().get(0).getSrc(), data.getYellowPrice(),num,productSpecsId, Long.valueOf(data.getProductId()), onSelectListener);
        shopProductParameterDialog.setCancelable(true);
        shopProductParameterDialog.setCanceledOnTouchOutside(true);
        shopProductParameterDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Follows the same login and spec-selection flow as addCart, but ends in quick buy instead of
     * a cart request.
     */
    public void quitBuy(View view) {
        if(StringUtil.isUserBeanEmpty(myapp.readUserInfo())||StringUtil.isEmpty(myapp.readUserInfo().getUserId())) {
            DialogRemend dialogRemend = new DialogRemend(BabyDetailsPageActivity.this);
            dialogRemend.show();
            dialogRemend.setText("还没有登录，是否去登录？", "是", "否");
            dialogRemend.setOnclick(new DialogRemend.ClickInterface() {
                @Override
                public void onCancelClick() {
                    dialogRemend.dismiss();
                }

                @Override
                public void onSureClick() {
                    dialogRemend.dismiss();
                    Intent intent = new Intent(BabyDetailsPageActivity.this, LoginShopActivity.class);
                    startActivity(intent);
                }
            });
        }else {
            if (productSpecsId == null) {
                openSelectspecs(new ShopProductParameterDialog.OnSelectListener() {
                    @Override
                    public void onSelectListener(long id, String name, int numsize) {
                        num = numsize;
                        tv_selected_detail_param.setText("已选： " + name);
                        productSpecsId = id;
                        myapp.setCartFlag(true);
                        getQuickBuySubmit(productId, productSpecsId);
                    }
                });
            } else {
                myapp.setCartFlag(true);
                getQuickBuySubmit(productId, productSpecsId);
            }
        }
    }

    public void toShop(View view) {
        // Opens the manufacturer's shop through IntentUtils, with the type "SHOP" and the
        // manufacturer id as a string.
        new IntentUtils("SHOP", String.valueOf(data.getManufacturer().getManufacturerId()), BabyDetailsPageActivity.this).run();
    }

    public void toVip(View view) {
        // Logged-out users are sent to login. Logged-in users open PrivatePayActivity.
        if(StringUtil.isUserBeanEmpty(myapp.readUserInfo())||StringUtil.isEmpty(myapp.readUserInfo().getUserId())){
            startActivity(new Intent(this,LoginShopActivity.class));
        }else{
            startActivity(new Intent(this,PrivatePayActivity.class));
        }
    }
}
