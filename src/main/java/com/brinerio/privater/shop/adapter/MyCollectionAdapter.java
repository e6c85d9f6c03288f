/*
 * Shows collected shop products with their title, yellow-diamond price and list image. Each row's
 * car_button carries the product id and the diamond price as view tags keyed by R.id.shopProductId
 * and R.id.yellowDiamond. A click handler can read them from the clicked view without looking up
 * the position.
 */
package com.brinerio.privater.shop.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.activity.fragment.Fragment_mycollection_list;

import java.util.List;

public class MyCollectionAdapter extends BaseQuickAdapter<Fragment_mycollection_list.Bean.DataBean, BaseViewHolder> {
    public MyCollectionAdapter(List<Fragment_mycollection_list.Bean.DataBean> data) {

        super(R.layout.item_my_collection_shop_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Fragment_mycollection_list.Bean.DataBean item) {

        // Appending "" forces the String overload of setText, whatever type the getter returns.
        helper.setText(R.id.title, item.getTitle()).setText(R.id.yellowPrice, item.getYellowDiamond() + "");
        Glide.with(helper.itemView).load(item.getListImg().getSrc()).into((ImageView) helper.getView(R.id.listImg));

        // The tags are rewritten on every bind, so a recycled button always carries the current
        // row's values.
        helper.getView(R.id.car_button).setTag(R.id.shopProductId,item.getProductId());
        helper.getView(R.id.car_button).setTag(R.id.yellowDiamond,item.getYellowDiamond());
    }
}
