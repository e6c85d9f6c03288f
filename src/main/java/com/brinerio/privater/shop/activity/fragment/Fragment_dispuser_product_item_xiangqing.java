/*
 * Shows the detail tab of a product: a table of its line items with a total, its yellow price, and
 * one full-width image for each of its detail images. The product record arrives through the
 * constructor and is read both while the view is built and later by a posted task. onCreateView
 * inflates the layout first, because initTable and initDetailImg both look up views inside it. The
 * table is filled at once, while the images are created in a task queued on the root view.
 */
package com.brinerio.privater.shop.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.HTTPBean.DispUserProductInfo;
import com.brinerio.privater.shop.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/****
 * 私教中心—商品详情—详情
 */
public class Fragment_dispuser_product_item_xiangqing extends Fragment {
    /**
     * Product record supplied by the constructor; initTable and the posted image task both read
     * it, so it must be set before onCreateView runs.
     */
    private DispUserProductInfo.DataBean data;
    private View inflate;//基view

    /** For the FragmentManager's restore; DispuserProductItemActivity drops such copies. */
    public Fragment_dispuser_product_item_xiangqing() {
    }

    /**
     * Keeps the given record as is; nothing here copies or checks it.
     */
    public Fragment_dispuser_product_item_xiangqing(DispUserProductInfo.DataBean data) {
        this.data =  data;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_dispuser_product_item_xiangqing, container, false);
        initTable();
        initDetailImg();
        return inflate;
    }

    /***
     * 初始化table
     */
    private void initTable() {
        TableLayout tableLayout = inflate.findViewById(R.id.content_table);
        TableRow tableRow;
        TextView textView;

        // This local list shadows the field, so in this method only this.data means the product
        // record.
        List<String[]> data = new ArrayList<>();
        float allprice = 0;
        for (DispUserProductInfo.DataBean.DescsBean descsBean : this.data.getDescs()) {
            data.add(new String[]{descsBean.getTitle(),descsBean.getNumber(),descsBean.getRmb()+"元"});
            // Each price is a string parsed with Float.valueOf, so a value that isn't a number
            // throws NumberFormatException; for prices "100" and "50.5" the total becomes 150.5
            // and the last row shows "150.5元".
            allprice += Float.valueOf(descsBean.getRmb());
        }
        // The total row leaves the first column empty so that "总价" sits in the number column and
        // the sum in the price column.
        data.add(new String[]{"","总价",allprice+"元"});
        for (String[] s : data) {
            tableRow = new TableRow(getContext());
            tableRow.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            for (String s1 : s) {
                textView = new TextView(getContext());
                textView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setText(s1);
                textView.setTextColor(Color.parseColor("#B6B3B6"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,ScreenUtil.spAdapt(getActivity(),12,320));
                textView.setGravity(Gravity.LEFT);
                textView.setPadding(ScreenUtil.dpAdapt(getActivity(),20,320),
                        ScreenUtil.dpAdapt(getActivity(),6,320),
                        0,
                        ScreenUtil.dpAdapt(getActivity(),3,320));
                tableRow.addView(textView);
            }
            tableLayout.addView(tableRow);
        }

        textView = inflate.findViewById(R.id.yellowPrice);
        // Concatenating with "" turns the yellow price into text before it reaches setText.
        textView.setText(""+this.data.getYellowPrice());
    }

    /***
     * 初始化商品详情图
     */
    public void initDetailImg(){
        final LinearLayout linearLayout = inflate.findViewById(R.id.detailImg_layout);
        //推迟到视图的消息队列中执行
        inflate.post(new Runnable() {
            @Override
            public void run() {
                ImageView imageView;
                for (DispUserProductInfo.DataBean.DetailImgBean detailImgBean : data.getDetailImg()) {
                    imageView = new ImageView( getContext() );
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // With a match_parent width, wrap_content height and adjusted bounds, each
                    // image spans the full width and its height follows the image's proportions.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setAdjustViewBounds(true);
                    Glide.with(getContext()).load(detailImgBean.getSrc()).into(imageView);
                    linearLayout.addView(imageView);
                }
            }
        });
    }
}
