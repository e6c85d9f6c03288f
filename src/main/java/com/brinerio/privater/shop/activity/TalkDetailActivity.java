/*
 * Shows one talk post chosen by the talkId extra: avatar, author name, time, title, content and a
 * three-column grid of its images. initView binds every view before loadData, because the reply
 * handler writes straight into those fields. handlers receives the reply as a parsed map, with the
 * post bean under the key talkHomeTopBean. Failures only raise a toast and leave the views empty.
 */
package com.brinerio.privater.shop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brinerio.privater.R;
import com.brinerio.privater.application.JGApplication;
import com.brinerio.privater.shop.adapter.TalkListChildAdapter;
import com.brinerio.privater.shop.bean.DetailBannerBean;
import com.brinerio.privater.shop.bean.TalkListBean;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class TalkDetailActivity extends BaseShopActivity {

    private String talkId;
    private JGApplication myapp;

    private ImageView iv_user_src;
    private TextView name;
    private TextView time;
    private TextView title;
    private TextView content;
    private RecyclerView recycleview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_detail);
        // Null when the extra is absent, and in that case it is still put into the request map as
        // is.
        talkId = getIntent().getStringExtra("talkId");
        myapp = (JGApplication) getApplication();
        initView();
        loadData();
    }


    /** 取数据 */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("talkId", talkId);
        HttpConnectionManager.getManager().getTalkDetailRequest(map, handlers);
    }

    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String success = (String) map.get("success");
                String message = (String) map.get("message");
                if (success != null && success.equals("true")) {
                    //成功取到了列表数据
                    TalkListBean talkHomeTopBeans = (TalkListBean) map.get("talkHomeTopBean");

                    // The first options set a loading placeholder and an error image. The second
                    // adds 10-pixel rounded corners and caches every image variant on disk.
                    RequestOptions requestOptions = new RequestOptions()
                            .placeholder(R.drawable.img_loading)
                            .error(R.drawable.img_loding_error);
                    RequestOptions round = RequestOptions.bitmapTransform(new RoundedCorners(10)).diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(TalkDetailActivity.this).load(talkHomeTopBeans.getUserSrc()).apply(requestOptions).apply(round).into(iv_user_src);
                    name.setText(talkHomeTopBeans.getUserName());
                    time.setText(talkHomeTopBeans.getCreateTime());
                    title.setText(talkHomeTopBeans.getTitle());
                    // The content is always prefixed with "# ", even when it is empty.
                    content.setText("# " + talkHomeTopBeans.getContent());
                    ArrayList<DetailBannerBean> imageBeans = talkHomeTopBeans.getImageBeans();
                    // A new adapter and a new three-span GridLayoutManager are set on each
                    // successful reply, so a repeated load replaces the grid rather than adding to
                    // it.
                    TalkListChildAdapter talkListChildAdapter = new TalkListChildAdapter(TalkDetailActivity.this, imageBeans);
                    GridLayoutManager layoutManager = new GridLayoutManager(TalkDetailActivity.this, 3);
                    recycleview.setLayoutManager(layoutManager);
                    recycleview.setAdapter(talkListChildAdapter);

                } else {
                    //服务器返回失败
                    if (message == null || message.length() < 1) {
                        myapp.showToast("服务器未响应");
                    } else {
                        myapp.showToast(message);
                    }
                }
            } else {
                //网络出错
                myapp.showToast("出错啦~");
            }
        }
    };

    public void initView() {
        iv_user_src = (ImageView) findViewById(R.id.iv_user_src);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
    }

    public void toFinish(View view) {
        finish();
    }
}
