/*
 * Loads one sale entry by the saleId Intent extra when the screen opens. It shows the entry's
 * title, its HTML content rendered as styled text and its first picture, loaded through Glide.
 */
package com.brinerio.privater.shop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.HTTPBean.DispUserSale;
import com.brinerio.privater.shop.httpurlconnection.HttpConnectionManager;

import java.util.HashMap;
import java.util.Map;
import com.brinerio.privater.shop.httpurlconnection.HttpEventHandler;

public class DispUserSaleActivity extends BaseShopActivity {

    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disp_user_sale);
        loadData();
    }

    private void loadData() {
        Map<String, Object> args = new HashMap<String, Object>();
        // getStringExtra gives null when the extra is absent, and that null goes into the request
        // arguments.
        args.put("id", getIntent().getStringExtra("saleId"));
        HttpConnectionManager.getManager().asynRequest("https://api.shop.example/dispActivity.do?method=myInfo", args
                , new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Only a successful connection is handled; any other result leaves the
                        // views as inflated.
                        if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                            DispUserSale value = new Gson().fromJson(msg.obj.toString(), DispUserSale.class);
                            DispUserSale.DataBean dataBean = value.getData();
                            ((TextView) findViewById(R.id.title)).setText(dataBean.getTitle());
                            ((TextView) findViewById(R.id.content)).setText(Html.fromHtml(dataBean.getContent()));
                            // Only the first picture is shown, and an empty list skips the image
                            // load.
                            if (!dataBean.getPicture().isEmpty()) {
                                Glide.with(context).load(dataBean.getPicture().get(0).getSrc()).into((ImageView) findViewById(R.id.picture));
                            }

                        }
                    }
                });
    }

    /**
     * Closes the screen when the view it is bound to is clicked.
     */
    public void closeActivity(View v) {
        finish();
    }


}
