/*
 * Drives the shop's "my account" tab. It loads the user's profile summary and order counts over
 * the network and fills the header, diamond counts, VIP progress bar and order badges.
 * SubmitAsyncTask posts the profile request, and its callback stores the result in myInfoData
 * before messaging myHandler, which updates the views on the main thread. Two public static flags
 * let other screens ask onResume to reload the profile or the order counts once. The remaining
 * click handlers guard login, open other screens, build a QR-code share image, or animate a
 * collapsible panel.
 */
package com.brinerio.privater.shop.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.config.VipLevel;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.external.model.PrivaterFriend;
import com.brinerio.privater.shop.bean.HTTPBean.MyInfo;
import com.brinerio.privater.shop.bean.UserInfoBean;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.view.DialogRemend;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class TabMyActivity extends BaseShopActivity {

    /**
     * Set by other code to ask for one profile reload on the next onResume, which clears it before
     * reloading; onCreate clears it so the first resume does not repeat the load that onCreate
     * starts.
     */
    public static boolean isReLoad = false;
    /**
     * Starts true, so the first onResume loads the order badges; onResume clears it, so later
     * resumes skip the request until something sets it back to true.
     */
    public static boolean isLoadOrderCount = true;
    private SmartRefreshLayout srl_smart;
    //昵称
    private TextView tv_name;
    //黄钻，收藏，足迹
    private TextView tv_my_diamen,tv_collection,tv_footprint;
    //头像
    private ImageView iv_head_portrait;
    private JGApplication myapp;
    /**
     * Written by the network callback in SubmitAsyncTask just before it sends message 0, and read
     * only by case 0 of myHandler.
     */
    MyInfo.DataBean myInfoData ;
    /**
     * A Handler built with no Looper binds to the thread that creates it; the activity builds its
     * fields on the main thread, so every branch here may touch views. What 0 means: profile
     * loaded, so fill everything. What 1 means: reset to placeholders. What 2 means: placeholders
     * plus the cart flag after a parse error.
     */
    private Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including the reset that onPreExecute sends, so a
            // pull-to-refresh spinner stops even when the request fails.
            srl_smart.finishRefresh();
            switch (msg.what){
                case 0:
                    Glide.with(TabMyActivity.this).load(myInfoData.getHeadImg().getSrc()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head_portrait);
                    // Copies the fresh avatar source into the stored user info and saves it back,
                    // so the cached profile matches the server.
                    UserInfoBean userInfoBean = myapp.readUserInfo();
                    userInfoBean.setHeadImgSrc(myInfoData.getHeadImg().getSrc());
                    myapp.saveUserInfo(userInfoBean);
                    tv_name.setText(myInfoData.getName());
                    tv_my_diamen.setText(myInfoData.getYellowDiamond()+"");
                    tv_collection.setText(myInfoData.getProductFollowCount()+"");
                    tv_footprint.setText(myInfoData.getProductFootCount()+"");

                    View vmax = findViewById(R.id.jindu_max);
                    View vguo = findViewById(R.id.jindu_guo);
                    // Pixels per level point is the full bar width divided by getMaxLevelNum, kept
                    // to 8 decimals. For example, 600px over 50000 gives 0.012; with
                    // getNowLevelNum 20000 the filled bar becomes 20000 × 0.012 = 240px (intValue
                    // truncates).
                    BigDecimal start =   new BigDecimal(vmax.getWidth());
                    BigDecimal end =   new  BigDecimal(myInfoData.getMaxLevelNum());
                    BigDecimal finalV = start.divide(end ,8,RoundingMode.HALF_UP);
                    ViewGroup.LayoutParams layoutParams = vguo.getLayoutParams();
                    BigDecimal nowLevel =   new  BigDecimal(myInfoData.getNowLevelNum());
                    layoutParams.width =nowLevel.multiply(finalV).intValue();
                    vguo.setLayoutParams(layoutParams);

                    TextView vipText = findViewById(R.id.vip_text);
                    ImageView vipImg = findViewById(R.id.vip_img);
                    // VipLevel maps the current level points to a tier from 0 to 3. For tiers 0 to
                    // 2, the text shows the points still needed for the next tier. For example,
                    // tier 0 with 4000 points shows 10000 − 4000 = 6000. A tier outside 0 to 3
                    // leaves the icon and text unchanged.
                    int level = VipLevel.getLevel(myInfoData.getNowLevelNum());

                    switch (level) {
                        case 0:
                            vipImg.setImageResource(R.mipmap.v0);
                            vipText.setText("距离V1还差" + (10000 - myInfoData.getNowLevelNum()) + "颗黄钻");
                            break;
                        case 1:
                            vipImg.setImageResource(R.mipmap.v1);
                            vipText.setText("距离V2还差" + (30000 - myInfoData.getNowLevelNum()) + "颗黄钻");
                            break;
                        case 2:
                            vipImg.setImageResource(R.mipmap.v2);
                            vipText.setText("距离V3还差" + (50000 - myInfoData.getNowLevelNum()) + "颗黄钻");
                            break;
                        case 3:
                            vipImg.setImageResource(R.mipmap.v3);
                            vipText.setText("您现在已是最高V3等级");
                            break;
                    }
                    ImageView jionVip = findViewById(R.id.joinVip);
                    TextView daoqishijian = findViewById(R.id.daoqishijian);

                    // Membership shown here comes from a local Console lookup by user id. A null
                    // or empty result shows the join button. Otherwise only the first record
                    // counts: if it is running, its end date shows instead of the button.
                    // checkUser writes the same two views from the server, so whichever result
                    // arrives last is what the user sees.
                    List<PrivaterFriend> list = new Console().queryPrivaterFriendById(myapp.readUserInfo().getUserId());
                    if(list==null||list.size()==0){
                        jionVip.setVisibility(View.VISIBLE);
                        daoqishijian.setVisibility(View.GONE);
                    }else{
                        PrivaterFriend privaterFriend = list.get(0);
                        if (privaterFriend.isRun()){
                            jionVip.setVisibility(View.GONE);
                            daoqishijian.setVisibility(View.VISIBLE);
                            daoqishijian.setText(privaterFriend.getEndDate() + " 到期");
                        }else{
                            jionVip.setVisibility(View.VISIBLE);
                            daoqishijian.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Shown before each request (onPreExecute), on a non-success reply and on
                // connection failure, so stale profile data never stays on screen while a new load
                // is pending.
                case 1:
                    iv_head_portrait.setImageResource(R.drawable.setting_my_icon);
                    tv_name.setText("昵称");
                    tv_my_diamen.setText("0");
                    tv_collection.setText("0");
                    tv_footprint.setText("0");
                    break;
                case 2:
                    iv_head_portrait.setImageResource(R.drawable.setting_my_icon);
                    tv_name.setText("昵称");
                    tv_my_diamen.setText("0");
                    tv_collection.setText("0");
                    tv_footprint.setText("0");
                    // Only the parse-failure path also sets the application's cart flag; the reset
                    // views are the same as in case 1.
                    myapp.setCartFlag(true);
                    break;
            }
        }
    };
    /**
     * The panel that toSeeVip expands and collapses by animating its height.
     */
    private LinearLayout layoutFunction;
    /**
     * Tracks whether that panel is expanded; toSeeVip flips it before each animation.
     */
    private boolean isOpen = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isReLoad = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_my);
        myapp = (JGApplication) getApplication();
        initView1();
        // A logged-out user gets the layout's default views and no profile request; onResume may
        // still fire the order-count request.
        if(StringUtil.isEmpty(myapp.readUserInfo().getUserId())){
            return;
        }
        new SubmitAsyncTask().execute(100);
    }
    /**
     * Asks the server for per-status order counts and shows each count as a badge on its order
     * entry. All four badges are hidden first and only non-zero counts are shown again, so a count
     * that drops to 0 disappears. An unsuccessful reply leaves all four hidden; a failed
     * connection changes nothing.
     */
    private void loadOrderCount() {
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("userId", myapp.readUserInfo().getUserId());
        HttpConnectionManager.getManager().asynRequest("https://api.example/shopProductOrder.do?method=count", postParams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    Gson gson = new Gson();
                    OrderCount bean = gson.fromJson(msg.obj.toString(), OrderCount.class);
                    TextView textView1 = findViewById(R.id.order_list_1_num);
                    textView1.setVisibility(View.GONE);
                    TextView textView2 = findViewById(R.id.order_list_2_num);
                    textView2.setVisibility(View.GONE);
                    TextView textView3 = findViewById(R.id.order_list_3_num);
                    textView3.setVisibility(View.GONE);
                    TextView textView4 = findViewById(R.id.order_list_4_num);
                    textView4.setVisibility(View.GONE);
                    if (bean.isSuccess()) {
                        if(bean.getData().getPAID()!=0){
                            textView1.setVisibility(View.VISIBLE);
                            textView1.setText(bean.getData().getPAID()+"");
                        }
                        if (bean.getData().getSHIPPED()!=0){
                            textView2.setVisibility(View.VISIBLE);
                            textView2.setText(bean.getData().getSHIPPED()+"");
                        }
                        if (bean.getData().getRECEIVED()!=0){
                            textView3.setVisibility(View.VISIBLE);
                            textView3.setText(bean.getData().getRECEIVED()+"");
                        }
                        if (bean.getData().getREFUND()!=0){
                            textView4.setVisibility(View.VISIBLE);
                            textView4.setText(bean.getData().getREFUND()+"");
                        }
                    }

                }
            }
        });
    }
    /**
     * Gson target for the order-count reply: a success flag plus a data object whose field names
     * must match the JSON keys exactly. A key missing from the reply stays 0, which leaves its
     * badge hidden.
     */
    private static class OrderCount {

        private boolean success;
        private DataBean data;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {

            private int PAID;
            private int SHIPPED;
            private int RECEIVED;
            private int REFUND;

            public int getPAID() {
                return PAID;
            }

            public void setPAID(int PAID) {
                this.PAID = PAID;
            }

            public int getSHIPPED() {
                return SHIPPED;
            }

            public void setSHIPPED(int SHIPPED) {
                this.SHIPPED = SHIPPED;
            }

            public int getRECEIVED() {
                return RECEIVED;
            }

            public void setRECEIVED(int RECEIVED) {
                this.RECEIVED = RECEIVED;
            }

            public int getREFUND() {
                return REFUND;
            }

            public void setREFUND(int REFUND) {
                this.REFUND = REFUND;
            }
        }
    }
    /**
     * Binds the header views and sets up the pull-to-refresh layout with load-more turned off and
     * a classic header on a light grey background.
     */
    public void initView1(){
        layoutFunction = (LinearLayout) findViewById(R.id.layoutFunction);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_my_diamen = (TextView) findViewById(R.id.tv_my_diamen);
        tv_collection = (TextView) findViewById(R.id.tv_collection);
        tv_footprint = (TextView) findViewById(R.id.tv_footprint);
        srl_smart = (SmartRefreshLayout) findViewById(R.id.srl_smart);
        srl_smart.setEnableLoadMore(false);
        srl_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without a user id there is nothing to fetch, so the spinner is stopped here
                // directly; otherwise myHandler stops it when the profile result arrives.
                if(StringUtil.isEmpty(myapp.readUserInfo().getUserId())){
                    refreshLayout.finishRefresh();
                    return;
                }
                // One pull refreshes three things in parallel: order badges, server-side VIP
                // status and the profile summary.
                loadOrderCount();

               checkUser();
                   new SubmitAsyncTask().execute(100);
            }
        });
        iv_head_portrait = (ImageView) findViewById(R.id.iv_head_portrait);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setBackgroundColor(Color.parseColor("#E0DDE0"));
        srl_smart.setRefreshHeader(classicsHeader);

    }
    /**
     * Asks the server whether the user is currently a VIP and reuses PrivatePayActivity's userVip
     * class to parse the reply. A VIP sees the expiry date with the join button hidden; anyone
     * else sees the join button. A failed connection leaves both views as they were.
     */
    private void checkUser(){
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("userId", myapp.readUserInfo().getUserId());
        HttpConnectionManager.getManager().asynRequest("https://api.example/order.do?method=promptly", postParams, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    Gson gson = new Gson();
                    PrivatePayActivity.userVip bean = gson.fromJson(msg.obj.toString(), PrivatePayActivity.userVip.class);
                    ImageView jionVip = findViewById(R.id.joinVip);
                    TextView daoqishijian = findViewById(R.id.daoqishijian);
                    if (bean.getData().isIsVip()){
                        jionVip.setVisibility(View.GONE);
                        daoqishijian.setVisibility(View.VISIBLE);
                        daoqishijian.setText(bean.getData().getEndDate() + " 到期");
                    }else{
                        jionVip.setVisibility(View.VISIBLE);
                        daoqishijian.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Login guard: if the stored user is empty or has no id, a yes/no dialog offers to open the
     * login screen and the method returns without opening the address list. Both buttons dismiss
     * the dialog first.
     */
    public void toMyAddress(View view){
        if(StringUtil.isUserBeanEmpty(myapp.readUserInfo())||
                StringUtil.isEmpty(myapp.readUserInfo().getUserId())){
            DialogRemend remend = new DialogRemend(this);
            remend.show();
            remend.setText("还没有登录，是否去登录？","是","否");
            remend.setOnclick(new DialogRemend.ClickInterface() {
                @Override
                public void onCancelClick() {
                    remend.dismiss();
                }

                @Override
                public void onSureClick() {
                    remend.dismiss();
                    Intent intent = new Intent(TabMyActivity.this, LoginShopActivity.class);
                    startActivity(intent);
                }
            });
            return;
        }
        Intent intent =new Intent(this,MyAddressActivity.class);
        startActivity(intent);
    }
    /**
     * Same login guard as toMyAddress; only a logged-in user reaches the message list.
     */
    public void toMyMessage(View view){
        if(StringUtil.isUserBeanEmpty(myapp.readUserInfo())||
                StringUtil.isEmpty(myapp.readUserInfo().getUserId())){
            DialogRemend remend = new DialogRemend(this);
            remend.show();
            remend.setText("还没有登录，是否去登录？","是","否");
            remend.setOnclick(new DialogRemend.ClickInterface() {
                @Override
                public void onCancelClick() {
                    remend.dismiss();
                }

                @Override
                public void onSureClick() {
                    remend.dismiss();
                    Intent intent = new Intent(TabMyActivity.this, LoginShopActivity.class);
                    startActivity(intent);
                }
            });
            return;
        }
        Intent intent =new Intent(this,MyMessageActivity.class);
        startActivity(intent);
    }
    /**
     * Same login guard; a logged-in user goes to the grade description screen.
     */
    public void toGrade(View view){
        if(StringUtil.isUserBeanEmpty(myapp.readUserInfo())||
                StringUtil.isEmpty(myapp.readUserInfo().getUserId())){
            DialogRemend remend = new DialogRemend(this);
            remend.show();
            remend.setText("还没有登录，是否去登录？","是","否");
            remend.setOnclick(new DialogRemend.ClickInterface() {
                @Override
                public void onCancelClick() {
                    remend.dismiss();
                }

                @Override
                public void onSureClick() {
                    remend.dismiss();
                    Intent intent = new Intent(TabMyActivity.this, LoginShopActivity.class);
                    startActivity(intent);
                }
            });
            return;
        }
        Intent intent =new Intent(this,GradeDescribActivity.class);
        startActivity(intent);
    }
    /**
     * Same login guard; a logged-in user goes to settings.
     */
    public void toSetting(View view){
        if(StringUtil.isUserBeanEmpty(myapp.readUserInfo())||
                StringUtil.isEmpty(myapp.readUserInfo().getUserId())){
            DialogRemend remend = new DialogRemend(this);
            remend.show();
            remend.setText("还没有登录，是否去登录？","是","否");
            remend.setOnclick(new DialogRemend.ClickInterface() {
                @Override
                public void onCancelClick() {
                    remend.dismiss();
                }

                @Override
                public void onSureClick() {
                    remend.dismiss();
                    Intent intent = new Intent(TabMyActivity.this, LoginShopActivity.class);
                    startActivity(intent);
                }
            });
            return;
        }
        Intent intent =new Intent(this,SettingActivity.class);
        startActivity(intent);
    }
    /**
     * Builds the share image by decoding the background drawable and encoding a 400×400 QR code
     * for a share link that carries the user's IM user name. The QR code is stamped onto the
     * background, and the result is handed to the one-key share panel, which is shown on the
     * application's main shop activity.
     */
    public void toShare(View view){
        OnekeyShare oks=new OnekeyShare();

        Bitmap backBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shareimg);
        Bitmap code = setCode("http://share.example/?magic="+ myapp.readUserInfo().getImUser(), 400, 400);
        Bitmap bitmap = toConformBitmap(backBitmap, code);
        oks.setImageData(bitmap);
        //指定分享的文本内容
        oks.setText("text");
        oks.show(myapp.mainShopActivity);
    }

    /**
     * Encodes content as a QR code of exactly QR_WIDTH × QR_HEIGHT pixels in UTF-8 with a 1-module
     * quiet zone. It returns null if ZXing cannot encode it.
     */
    public Bitmap setCode(String content,int QR_WIDTH,int QR_HEIGHT){
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET,"utf-8");
        hints.put(EncodeHintType.MARGIN,1);
        QRCodeWriter writer = new QRCodeWriter();
        try {
            //生成二位码矩阵信息
            BitMatrix encode = writer.encode(content,BarcodeFormat.QR_CODE,QR_WIDTH,QR_HEIGHT,hints);
            // Row-major buffer with index y × width + x; for example, x=3, y=2 at width 400 lands
            // at 803.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++){
                for (int x = 0; x < QR_WIDTH; x++){
                    //bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (encode.get(x, y)){
                        // RGB_565 stores no alpha, so the transparent-black value 0x00000000 is
                        // drawn as opaque black once the bitmap is built.
                        pixels[y * QR_WIDTH + x] = 0x00000000;//黑色色块像素设置
                    }else{
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            // Offset 0 and stride QR_WIDTH match the row-major buffer layout filled above.
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, QR_WIDTH, QR_WIDTH, QR_HEIGHT,Bitmap.Config.RGB_565);
            return bitmap;

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
    //两张图片合成一张
    public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {


        if( background == null ) {

            return null;

        }

        int bgWidth = background.getWidth();

        int bgHeight = background.getHeight();

        Bitmap newmap = Bitmap.createBitmap( bgWidth, bgHeight, Bitmap.Config.ARGB_8888 );

        Canvas canvas = new Canvas( newmap );

        canvas.drawBitmap( background, 0, 0, null );


        // The foreground's top-left corner is fixed at (100, 1850) in pixels, so the QR code lands
        // in the right place only on a background tall enough to hold it there.
        canvas.drawBitmap( foreground, 100, 1850, null );

        canvas.save();


        canvas.restore();

        return newmap;

    }
    /**
     * Opens the order list with a "type" extra of 1 to 4, depending on which of the four order
     * entries was tapped. Any other view opens the list with no extra.
     */
    public void toMyOrder(View view){

        Intent intent = new Intent(this,MyOrderActivity.class);
        switch (view.getId()){
            case R.id.order_list_1:
                intent.putExtra("type",1);
                break;
            case R.id.order_list_2:
                intent.putExtra("type",2);
                break;
            case R.id.order_list_3:
                intent.putExtra("type",3);
                break;
            case R.id.order_list_4:
                intent.putExtra("type",4);
                break;
            default:
                break;
        }
        startActivity(intent);
    }
    /**
     * Consumes the two static flags one at a time, so each reload request set elsewhere triggers
     * exactly one network call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isReLoad){
            isReLoad = false;
            new SubmitAsyncTask().execute(100);
        }
        if(isLoadOrderCount){
            isLoadOrderCount = false;

            loadOrderCount();
        }
    }
    public void toCharge(View view){
        Intent intent =new Intent(this,PayYellowActivity.class);
        startActivity(intent);
    }
    public void toCollection(View view){
        Intent intent =new Intent(this,MyCollectionActivity.class);
        startActivity(intent);
    }
    public void toFoot(View view){
        Intent intent =new Intent(this,MyFootActivity.class);
        startActivity(intent);
    }
    /**
     * The toRefund, toReceived, toTransport and toPay handlers pass a "page" extra of 5, 3, 2 and
     * 1, a different key from the "type" extra that toMyOrder uses.
     */
    public void toRefund(View view){
        Intent intent =new Intent(this,MyOrderActivity.class);
        intent.putExtra("page",5);
        startActivity(intent);
    }
    public void toReceived(View view){
        Intent intent =new Intent(this,MyOrderActivity.class);
        intent.putExtra("page",3);
        startActivity(intent);
    }
    public void toTransport(View view){
        Intent intent =new Intent(this,MyOrderActivity.class);
        intent.putExtra("page",2);
        startActivity(intent);
    }
    public void toPay(View view){
        Intent intent =new Intent(this,MyOrderActivity.class);
        intent.putExtra("page",1);
        startActivity(intent);
    }

    public void topublicWelfare(View view) {
        Intent intent =new Intent(this,PublicWelfareActivity.class);
        startActivity(intent);
    }
    public void toPrivate(View view) {
        Intent intent =new Intent(this,PrivateMoneyActivity.class);
        startActivity(intent);
    }
    public void toGoods(View view) {
        Intent intent =new Intent(this,GoodsCardActivity.class);
        startActivity(intent);
    }
    public void payVip(View view) {
        Intent intent =new Intent(this,PrivatePayActivity.class);
        startActivity(intent);
    }

    public void toShuoming(View view) {
        Intent intent =new Intent(this,HuiyuanShiyongActivity.class);
        startActivity(intent);
    }
    public void toSeeYellow(View view) {
        Intent intent =new Intent(this,MyYellowLogActivity.class);
        startActivity(intent);

    }

    /**
     * Each tap reverses the panel: collapsed goes to full height and expanded goes to 0, with
     * isOpen recording the new state.
     */
    public void toSeeVip(View view) {
        if(isOpen){
            isOpen = false;
            hideBottomLayout();
        }else{
            isOpen = true;
            showBottomLayout();
        }

    }
    /**
     * Converts dp to pixels with the screen density, truncating: at density 2.0, 10.5dp gives
     * 21px.
     */
    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }
    /**
     * Animates only the height. It interpolates linearly between the start and end heights and
     * writes the result into the panel's own existing LayoutParams, which it returns. The animator
     * then passes them to setLayoutParams, which triggers a relayout each frame. For example, from
     * 0 to 1000px at fraction 0.25, the height is 250px. The widths of the start and end params
     * are ignored.
     */
    class HeightEvaluator implements TypeEvaluator<ViewGroup.LayoutParams> {
        @Override
        public ViewGroup.LayoutParams evaluate(float fraction, ViewGroup.LayoutParams startValue, ViewGroup.LayoutParams endValue) {

            ViewGroup.LayoutParams layoutParams = layoutFunction.getLayoutParams();
            float length=startValue.height+fraction*(endValue.height-startValue.height);
            layoutParams.height = (int) length;
            return layoutParams;
        }
    }
    /**
     * Expands the panel over 500 ms from height 0 to the dp_573 dimension. It always starts from
     * 0, not from the panel's current height.
     */
    private void showBottomLayout(){
        HeightEvaluator e = new HeightEvaluator();
        Float gdlayers = getResources().getDimension(R.dimen.dp_573);
        ViewGroup.LayoutParams param1   = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ( 0));
        ViewGroup.LayoutParams param2   = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,gdlayers.intValue() );
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(layoutFunction, "layoutParams", e, param1,param2);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }
    /**
     * The reverse of showBottomLayout: collapses from the dp_573 height to 0 over 500 ms.
     */
    private void hideBottomLayout(){
        HeightEvaluator e = new HeightEvaluator();


        Float gdlayers = getResources().getDimension(R.dimen.dp_573);
        ViewGroup.LayoutParams param1   = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,gdlayers.intValue() );
        ViewGroup.LayoutParams param2   = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ( 0));
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(layoutFunction, "layoutParams", e, param1,param2);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();

    }

    /**
     * Posts the profile request and routes its result into myHandler. doInBackground only starts
     * the asynchronous post and returns null at once; the real work happens in the Callback, which
     * stores the parsed data in myInfoData before sending message 0, 1 or 2.
     */
    public class SubmitAsyncTask extends AsyncTask<Integer,Boolean,String> {
        ArrayList<String> productId = new ArrayList<>();
        String msg = "";
        @Override
        protected String doInBackground(Integer... params) {
            String userId=myapp.readUserInfo().getUserId();
            // The user may have logged out between scheduling and running, so an empty id skips
            // the request; the placeholders from onPreExecute stay.
            if(StringUtil.isEmpty(userId)){

                return null;
            }

            Map<String, Object> postParams = new HashMap<>();
            postParams.put("userId", userId);
            NetworkConnection.getNetworkConnection(TabMyActivity.this).postValues(null, "https://api.example/user.do?method=myIndex", postParams, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    myHandler.sendEmptyMessage(1);
                    msg = "提交失败";
                    publishProgress(false);
                    myapp.showToast("连接服务器失败");
                }

                @Override
                public void onResponse(Response response) throws IOException {

                    String jsonStr = response.body().string();
                    Gson gson = new Gson();

                    try {
                        MyInfo myInfo = gson.fromJson(jsonStr, MyInfo.class);
                        MyInfo.DataBean data = myInfo.getData();
                        // Stored before the success check, so myInfoData is replaced even by an
                        // unsuccessful reply; only message 0 reads it.
                        myInfoData = data;

                        if (myInfo.isSuccess()) {
                            myHandler.sendEmptyMessage(0);
                        }else {
                            myHandler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(2);
                    }
                }
            });

            return null;
        }


        //可在主线程中执行
        @Override
        protected void onProgressUpdate(Boolean... values) {
            // Fired by publishProgress on connection failure, so the views are reset again on the
            // main thread.
            myHandler.sendEmptyMessage(1);
        }

        //运行在主线程中
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blanks the header to placeholders before the request starts.
            myHandler.sendEmptyMessage(1);
        }
    }
}
