/*
 * Lists a merchant's photos: onCreate posts the dispUserId extra together with the stored USER and
 * PASSWORD values to the merchant info endpoint, reads the body in the network callback and hands
 * it to show on the UI thread. show adds one full-width ImageView per URL in data.photos, loaded
 * by Glide, and a tap on one opens PictureActivity with the whole URL list and that image's index.
 */
package com.brinerio.privater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.external.activity.PictureActivity;
import com.brinerio.privater.external.config.NetworkConnection;
import com.brinerio.privater.external.model.Console;
import com.brinerio.privater.utils.ToastUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家的全部图片（MerchantActivity 的"更多图片"，extra dispUserId）：取商家资料里的 photos 依次显示，
 * 点一张进大图浏览（PictureActivity）。
 */
public class MorePicturesActivity extends AppCompatActivity {

    private LinearLayout mList;
    /**
     * Holds every photo URL in order, so the list given to PictureActivity and each captured
     * position line up.
     */
    private final ArrayList<String> mPhotos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更多图片");
        ScrollView scroll = new ScrollView(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mList);
        setContentView(scroll);

        Console console = new Console();
        Map<String, String> pairs = new HashMap<>();
        pairs.put("dispUserId", getIntent().getStringExtra("dispUserId"));
        pairs.put("userId", (String) console.get(getApplicationContext(), "USER"));
        pairs.put("password", (String) console.get(getApplicationContext(), "PASSWORD"));
        // The callbacks may run off the UI thread, which is why onResponse passes the body through
        // runOnUiThread.
        NetworkConnection.getNetworkConnection(this).post("morePicturesTag", "https://api.merchant.example/dispUser.do?method=info", pairs, new Callback() {
            // A failed request shows no message and leaves the list empty.
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read here, before switching threads; string() consumes it, so it can
                // be read only once.
                final String jsonStr = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is shown once the screen has been left.
                        if (!isDestroyed())
                            show(jsonStr);
                    }
                });
            }
        });
    }

    private void show(String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            // getBoolean throws when success is missing, so a missing flag ends in the parse-error
            // toast.
            if (!object.getBoolean("success")) {
                ToastUtil.shortToast(this, object.optString("message"));
                return;
            }
            // getJSONObject throws when data is missing, while a missing photos array simply adds
            // no images.
            JSONArray photos = object.getJSONObject("data").optJSONArray("photos");
            for (int i = 0; photos != null && i < photos.length(); i++) {
                mPhotos.add(photos.getString(i));
                // Copied per iteration so each listener opens its own index, e.g. the third image
                // opens at position 2.
                final int position = i;
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                // 8 px gap below each image.
                image.setPadding(0, 0, 0, 8);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MorePicturesActivity.this, PictureActivity.class);
                        intent.putStringArrayListExtra("fileInfos", mPhotos);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
                mList.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                Glide.with(this).load(photos.getString(i)).placeholder(R.drawable.img_loading).into(image);
            }
        } catch (JSONException e) {
            ToastUtil.shortToast(this, "数据解析出错");
        }
    }
}
