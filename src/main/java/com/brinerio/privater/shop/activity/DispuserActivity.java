/*
 * Shows one dispuser's detail page, fills it from three requests to the same dispUser endpoint,
 * and lets the user collect it, browse its photos or videos, open its location and dial its
 * contacts. onCreate binds the static click handlers first, then starts the info request and the
 * paged recommendation request, which run in parallel. The info response is stored in data, and
 * the services list, product list, location and contacts dialog all read from it, so they only
 * work once that response has arrived. Each request reports back through a Handler created on the
 * UI thread, so every callback can touch views directly.
 */
package com.brinerio.privater.shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.shehuan.niv.NiceImageView;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.location.activity.MapPickerActivity;
import com.brinerio.privater.shop.adapter.DispUserProductAdapter;
import com.brinerio.privater.shop.adapter.IndexProductAdapter;
import com.brinerio.privater.shop.adapter.ServicesAdapter;
import com.brinerio.privater.shop.bean.HTTPBean.DispUserInfo;
import com.brinerio.privater.shop.bean.HTTPBean.Product;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;
import com.brinerio.privater.shop.utils.IntentUtils;
import com.brinerio.privater.shop.utils.LocationUtils;
import com.brinerio.privater.shop.utils.StringUtil;
import com.brinerio.privater.shop.view.DialogRemend;
import com.brinerio.privater.utils.dialog.LoadDialog;
import com.brinerio.privater.utils.filebrowse.Filebrowse;
import com.brinerio.privater.utils.filebrowse.bean.FileBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class DispuserActivity extends BaseShopActivity {
    /**
     * Application object, used to read the logged-in user, which is re-read on every check rather
     * than cached, and to show toasts.
     */
    private JGApplication myapp;
    /**
     * Id of the dispuser shown, read once from the launching intent's dispUserId extra and sent as
     * the id or productId of every request.
     */
    private String dispUserId;
    /**
     * Paging offset for the recommendation list: it starts at 0 and moves forward by the server's
     * page size after each page that is not the last.
     */
    private int start = 0;
    /**
     * Collect toggle, whose checked state is set from the server's isFollow flag after loading and
     * rolled back when a collect request fails.
     */
    private CheckBox collectsProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispuser);
        // Kept in a field because the click handlers and response handlers read the user from it
        // later.
        myapp = (JGApplication) getApplication();
        dispUserId = getIntent().getStringExtra("dispUserId");
        // initView must run before loadInfo, because the info response sets collectsProduct, which
        // initView looks up.
        initView();
        loadInfo();
        // The recommendation request runs in parallel with the info request; neither waits for the
        // other.
        initWeinintuijianView();
    }
    private void initView(){
        LinearLayout shipin_gengduo_lin = findViewById(R.id.shipin_gengduo_lin);
        LinearLayout zhaopian_gengduo_lin = findViewById(R.id.zhaopian_gengduo_lin);
        // Both "more" rows call the same request, with 1 opening the videos tab and 0 the photos
        // tab.
        shipin_gengduo_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhotoAndVideo(1);
            }
        });
        zhaopian_gengduo_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhotoAndVideo(0);
            }
        });

        collectsProduct = findViewById(R.id.collectsProduct);
        collectsProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check is re-evaluated on each click, so a user who logs in and comes
                // back can collect without reopening the page.
                if (StringUtil.isUserBeanEmpty(myapp.readUserInfo()) || StringUtil.isEmpty(myapp.readUserInfo().getUserId())) {
                    //先将收藏状态改为未选中状态
                    collectsProduct.setChecked(false);
                    final DialogRemend dialog = new DialogRemend(DispuserActivity.this);
                    dialog.show();
                    dialog.setText("还没有登录，是否去登录？", "是", "否");
                    dialog.setOnclick(new DialogRemend.ClickInterface() {
                        @Override
                        public void onCancelClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onSureClick() {

                            dialog.dismiss();
                            Intent LoginShopIntent = new Intent(DispuserActivity.this, LoginShopActivity.class);
                            startActivity(LoginShopIntent);
                        }
                    });
                } else {
                    // Logged in: the toggle has already flipped its own checked state before this
                    // listener runs, and collect sends the request that confirms or undoes it.
                    collect();
                }
            }
        });
    }

    private void collect() {
        Map<String, Object> params = new HashMap<>();
        // The dispuser id travels under the productId key, paired with orderType DISP_USER.
        params.put("productId", dispUserId);
        params.put("userId", myapp.readUserInfo().getUserId());
        params.put("orderType", "DISP_USER");
        HttpConnectionManager manager = HttpConnectionManager.getManager();
        manager.getCollectRequest(params, collecthandlers);
    }

    //收藏操作结果
    Handler collecthandlers = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map<String, String> map = (Map<String, String>) msg.obj;
                String success = map.get("success");
                String message = map.get("message");
                if (success != null && success.equals("true")) {
                    String isFollow = map.get("isFollow");
                    // isFollow from the server decides the toast, so the message reflects the
                    // server's state rather than the checkbox.
                    if (isFollow.equals("true")) {
                        myapp.showToast("收藏成功");
                    } else {
                        myapp.showToast("已取消收藏");
                    }
                    // Raises TabMyActivity's static reload flag only when the toggle succeeded.
                    TabMyActivity.isReLoad = true;
                } else {
                    collectsProduct.setChecked(!collectsProduct.isChecked());
                    // An empty server message gets a fixed "no response" toast instead of a blank
                    // one.
                    if (message.length() < 1) {
                        myapp.showToast("服务器未响应");
                    } else {
                        myapp.showToast(message);
                    }
                }
            } else {
                collectsProduct.setChecked(!collectsProduct.isChecked());
                myapp.showToast("出错啦~");
            }
        }
    };
    /**
     * Requests the show data for this dispuser and opens the file browser on the photos (0) or videos (1) tab.
     */
    private void loadPhotoAndVideo(int is){
        // The request sends only the dispuser id, and the whole JSON reply is parsed as a
        // FileBean.
        String HTTP_SHOW = "https://api.example/dispUser.do?method=myDispUserShow";
        Map<String,Object> dispuser=new HashMap<>();
        dispuser.put("id", dispUserId);
        HttpConnectionManager manager = HttpConnectionManager.getManager();
        manager.asynRequest(HTTP_SHOW,dispuser,new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    FileBean f= new Gson().fromJson(msg.obj.toString(),FileBean.class);

                    // Only a successful response opens the browser; on failure the click does
                    // nothing and shows nothing.
                    Filebrowse.start(context,f, is);

                }
            }
        });
    }
    private void loadInfo() {
        // The loading dialog is shown here and dismissed first thing in the handler, on success
        // and on failure alike.
        LoadDialog.show(context);
        final String HTTP_URL = "https://api.example/dispUser.do?method=myDispUserInfo";
        Map<String,Object> map =new HashMap<>();
        map.put("id",dispUserId);

        //如果登录了就把用户id存下
        if(!StringUtil.isUserBeanEmpty(myapp.readUserInfo())&&!StringUtil.isEmpty(myapp.readUserInfo().getUserId())){
            map.put("userId",myapp.readUserInfo().getUserId());
        }
        HttpConnectionManager.getManager().asynRequest(HTTP_URL, map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoadDialog.dismiss(context);
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    final DispUserInfo d =new Gson().fromJson(msg.obj.toString(),DispUserInfo.class);
                    // Stored in the field so that the service and product views, click handlers
                    // and toContacts can use it after this callback returns.
                    data = d.getData();
                    //标题
                    TextView title =findViewById(R.id.title);
                    title.setText(data.getTitle());

                    title =findViewById(R.id.title2);
                    title.setText(data.getTitle());
                    //照片总数
                    title =findViewById(R.id.photosNumber);
                    title.setText(String.valueOf(data.getPhotosNumber()));
                    //视频数
                    title =findViewById(R.id.videoNumber);
                    title.setText(String.valueOf(data.getVideoNumber()));

                    //人均消费
                    title =findViewById(R.id.consume);
                    title.setText("人均：" +"\uFFE5"+ data.getConsume());
                    title =findViewById(R.id.content);
                    title.setText(data.getContent());
                    //营业时间
                    title =findViewById(R.id.businessTime);
                    title.setText(data.getBusinessTime());
                    //地址
                    title =findViewById(R.id.address);
                    title.setText(data.getAddress());
                    //会员优惠
                    title =findViewById(R.id.huiyuanyouhui);
                    // The label carries the number of member products, for example "(3)" when
                    // getDispProducts returns three entries.
                    title.setText("会员优惠（"+data.getDispProducts().size()+"）");
                    //活动标题
                    if(data.getDispActivities()!=null&&data.getDispActivities().size()>0) {
                        title = findViewById(R.id.disp_activities_title);
                        title.setText(data.getDispActivities().get(0).getTitle());
                        //活动简介
                        title = findViewById(R.id.disp_activities_brief);
                        title.setText(data.getDispActivities().get(0).getBrief());

                        ImageView iv = findViewById(R.id.imgUrl);
                        Glide.with(context).load(data.getDispActivities().get(0).getImgUrl().getSrc()).into(iv);
                    }
                    NiceImageView listImg =findViewById(R.id.listImg);
                    // The first photo becomes the header image; with no photos the view stays as
                    // laid out.
                    if (data.getPhotos() != null && data.getPhotos().size() > 0) {
                        Glide.with(context).load(data.getPhotos().get(0).getSrc()).into(listImg);
                    }
                    //渲染每个部分
                    //服务
                    initServicesView();
                    initDispUserProductView();
                    //是否关注
                    if(data.isIsFollow()){
                        collectsProduct.setChecked(true);
                    }

                    // The location row gets a click handler and a distance only when a latitude
                    // string is present.
                    if(!StringUtil.isEmpty(data.getLatitude())) {
                        LinearLayout li = (LinearLayout) findViewById(R.id.location_layout);
                        li.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, MapPickerActivity.class);
                                // The latitude and longitude strings are parsed to doubles when
                                // the row is tapped.
                                intent.putExtra("latitude", Double.valueOf(data.getLatitude()));
                                intent.putExtra("longitude", Double.valueOf(data.getLongitude()));
                                intent.putExtra("sendLocation", false);
                                startActivity(intent );
                            }
                        });
                        // Permission granted shows a waiting text, and a location fix replaces it
                        // with the distance; if permission is refused, the location text is left
                        // untouched.
                        LocationUtils.requestPermission(context, new LocationUtils.PermissionsAccess() {
                            @Override
                            public void onPermissionsAccess() {
                                TextView title = findViewById(R.id.location);
                                title.setText("正在计算请稍候…");
                            }

                            @Override
                            public void onLocationAccess() {
                                TextView title = findViewById(R.id.location);
                                title.setText("距您："+LocationUtils.getRangeStr(Double.valueOf(data.getLatitude()), Double.valueOf(data.getLongitude())));
                            }

                            @Override
                            public void onPermissionsProhibit() {

                            }
                        });
                    }

                    View ll = findViewById(R.id.disp_activities_layout);
                    // The listener is attached even without activities, but the guard inside makes
                    // the tap do nothing in that case.
                    ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //商品链接点击事件
                            if (data.getDispActivities() != null && data.getDispActivities().size() > 0) {
                                new IntentUtils("DISP_USER_SALE", data.getDispActivities().get(0).getId(), context).run();
                            }
                        }
                    });
                }
            }
        });
    }

    private void initServicesView() {
        RecyclerView servicesRV = findViewById(R.id.services);
        // Services are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        servicesRV.setLayoutManager(gridLayoutManager);
        // Runs from the info callback, so data is already set.
        ServicesAdapter servicesAdapter = new ServicesAdapter(this, data.getSupports());
        servicesRV.setAdapter(servicesAdapter);
    }
    DispUserInfo.DataBean data;
    RecyclerView mRecycler_view;//会员优惠
    IndexProductAdapter mIndexProductAdapter;//为您推荐
    /**
     * Sets up the load-more-only list and fires the first page request with start at 0.
     */
    private void initWeinintuijianView(){
        srl_smart=findViewById(R.id.srl_smart);
        // Pull-to-refresh is off; only loading more at the bottom is used.
        srl_smart.setEnableRefresh(false);
        // Stops load-more from firing while the items do not yet fill the screen.
        srl_smart.setEnableLoadMoreWhenContentNotFull(false);
        srl_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadWeinintuijianData();
            }
        });
        //商品
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds the same dispuserList instance that responses append to, so appending
        // and notifying is enough to show new items.
        mIndexProductAdapter = new IndexProductAdapter( this, dispuserList, layoutManager);
        recyclerView.setAdapter(mIndexProductAdapter);
        loadWeinintuijianData();
    }
    private void loadWeinintuijianData(){
        String HTTP_URL = "https://api.example/dispUser.do?method=recommendList";
        Map<String,Object> map =new HashMap<>();
        map.put("id", dispUserId);
        // Sends the current offset; it only changes in updateView, so a failed page is requested
        // again at the same offset.
        map.put("start", start);
        HttpConnectionManager manager = HttpConnectionManager.getManager();
        manager.asynRequest(HTTP_URL, map, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                    Product product = new Gson().fromJson(msg.obj.toString(), Product.class);
                    // This local start is the list's size before appending, the insertion
                    // position, and is separate from the paging field; for example, 10 items plus
                    // a page of 10 inserts 10 items at position 10.
                    int start = dispuserList.size();
                    dispuserList.addAll(product.getData());
                    mIndexProductAdapter.notifyItemRangeInserted(start, product.getData().size());
                    updateView(product);

                }else {
                    // A failed request ends the load-more animation as failed and leaves start
                    // unchanged.
                    srl_smart.finishLoadMore(false);
                }

            }
        });
    }
    /**
     * Closes the load-more state and moves the paging offset forward.
     */
    private void updateView(Product product) {
        //没有更多了
        if (product.isIsEndPage()) {
            // On the last page, further load-more is disabled and start stays where it is.
            srl_smart.finishLoadMoreWithNoMoreData();
        } else {
            srl_smart.finishLoadMore();
            // With a page size of 10, start goes 0, 10, 20 across successive pages.
            start += product.getPageSize();
        }
    }
    SmartRefreshLayout srl_smart;
    private ArrayList<Product.DataBeanShop> dispuserList = new ArrayList<>();

    private void initDispUserProductView() {

        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view_dispuser_product);
        // Member products are shown as a plain vertical list in this section.
        DispUserProductAdapter productAdapter = new DispUserProductAdapter (this, data.getDispProducts());
        mRecycler_view.setAdapter(productAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycler_view.setLayoutManager(manager);
    }
    //关闭当前页面（返回）
    public void closeActivity(View view){
        finish();
    }
    //联系我们
    public void toContacts(View view){
        // Before the info response arrives, data is null and the tap is ignored.
        if (data == null) {
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogView = View.inflate(this, R.layout.layout_contacts_dialog, null);
        ListView lvList = dialogView.findViewById(R.id.lv_list);
        RelativeLayout close = dialogView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        List<String> strings = new ArrayList<>();
        // One row per contact, showing its tel value, in server order.
        for (DispUserInfo.DataBean.ContactsBean contacts: data.getContacts()) {
            strings.add(contacts.getTel());
        }
        // Kept final as an array so the item listener can look up the tapped number by position.
        final String[] phones = strings.toArray(new String[strings.size()]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, phones) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setGravity(Gravity.CENTER);
                return view;
            }
        };
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones[position]));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        // The sheet closes on back, on a tap outside, via the close row, or after a number is
        // picked.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
}
