/*
 * Shows the notice tab of a product by parsing the record's notice string as HTML and setting the
 * styled result on the content TextView.
 */
package com.brinerio.privater.shop.activity.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.HTTPBean.DispUserProductInfo;

/****
 * 私教中心—商品详情—须知
 */
public class Fragment_dispuser_product_item_xuzhi extends Fragment {
    /**
     * Product record supplied by the constructor; onCreateView reads its notice, so it must be set
     * before then.
     */
    private DispUserProductInfo.DataBean data;
    private View view;//基view
    private TextView textView;

    /** For the FragmentManager's restore; DispuserProductItemActivity drops such copies. */
    public Fragment_dispuser_product_item_xuzhi() {
    }

    public Fragment_dispuser_product_item_xuzhi(DispUserProductInfo.DataBean data) {
        this.data =  data;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_dispuser_product_item_xuzhi, container, false);
        textView = view.findViewById(R.id.content);
        // Html.fromHtml turns tags in the notice into styled text instead of showing them
        // literally.
        textView.setText(Html.fromHtml(data.getNotice()));
        return this.view;
    }
}
