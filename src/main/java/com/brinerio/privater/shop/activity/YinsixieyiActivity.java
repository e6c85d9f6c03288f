/*
 * Shows a fixed sequence of 33 image resources as a vertical scrolling list, one ImageAdapter row
 * per image. onCreate sets the layout, fills the id list and then builds the adapter over it.
 */
package com.brinerio.privater.shop.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerio.privater.R;
import com.brinerio.privater.shop.adapter.ImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class YinsixieyiActivity extends BaseShopActivity {
    List <Integer> beans;
    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsixieyi);
        // addImg must run before the adapter is built, since beans stays null until it assigns a
        // new list.
        addImg();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ImageAdapter adapter = new ImageAdapter(beans);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Builds a new list of drawable resource ids on each call; the order they are added here is
     * the top-to-bottom display order, so a new image has to be inserted at the position where it
     * should appear.
     */
    private void addImg(){
        beans = new ArrayList<>();
        beans.add(R.mipmap.yinsi_1_1);
        beans.add(R.mipmap.yinsi_1_2);
        beans.add(R.mipmap.yinsi_1_3);
        beans.add(R.mipmap.yinsi_1_4);
        beans.add(R.mipmap.yinsi_1_5);
        beans.add(R.mipmap.yinsi_2_1);
        beans.add(R.mipmap.yinsi_2_2);
        beans.add(R.mipmap.yinsi_2_3);
        beans.add(R.mipmap.yinsi_2_4);
        beans.add(R.mipmap.yinsi_2_5);
        beans.add(R.mipmap.yinsi_3_1);
        beans.add(R.mipmap.yinsi_3_2);
        beans.add(R.mipmap.yinsi_3_3);
        beans.add(R.mipmap.yinsi_3_4);
        beans.add(R.mipmap.yinsi_3_5);
        beans.add(R.mipmap.yinsi_4_1);
        beans.add(R.mipmap.yinsi_4_2);
        beans.add(R.mipmap.yinsi_4_3);
        beans.add(R.mipmap.yinsi_4_4);
        beans.add(R.mipmap.yinsi_5_1);
        beans.add(R.mipmap.yinsi_5_2);
        beans.add(R.mipmap.yinsi_5_3);
        beans.add(R.mipmap.yinsi_5_4);
        beans.add(R.mipmap.yinsi_6_1);
        beans.add(R.mipmap.yinsi_6_2);
        beans.add(R.mipmap.yinsi_6_3);
        beans.add(R.mipmap.yinsi_6_4);
        beans.add(R.mipmap.yinsi_7_1);
        beans.add(R.mipmap.yinsi_7_2);
        beans.add(R.mipmap.yinsi_7_3);
        beans.add(R.mipmap.yinsi_7_4);
        beans.add(R.mipmap.yinsi_8_1);
        beans.add(R.mipmap.yinsi_8_2);
    }

    /**
     * Takes a View so it can serve as a click handler; it only finishes the activity.
     */
    public void onBack(View view){
        finish();
    }
}
