/*
 * Binds the products of one order into item_order_child rows with title, price, count, diamonds,
 * text and a rounded image. The last row gets a background rounded only at the bottom.
 */
package com.brinerio.privater.shop.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.OrderProductBean;

import java.util.List;

public class CaculationChildAdapter extends BaseQuickAdapter<OrderProductBean, BaseViewHolder> {

    /**
     * The same list object the adapter shows; its size tells which row is last.
     */
    List<OrderProductBean> orderProductBeanArrayList;

    public CaculationChildAdapter(List<OrderProductBean> data) {
        super(R.layout.item_order_child, data);
        orderProductBeanArrayList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderProductBean item) {
        helper.setText(R.id.item_chlid_name, item.getTitle());
        helper.setText(R.id.item_chlid_money, "¥ " + item.getRmb());
        helper.setText(R.id.item_chlid_num, "X" + item.getNum());
        // Concatenating with "" makes the argument a String, so the CharSequence form of setText
        // is used.
        helper.setText(R.id.item_chlid_diamen, "" + item.getYellowDiamond());
        helper.setText(R.id.item_chlid_content, "" + item.getText());
        ImageView view = helper.getView(R.id.item_chlid_image);
        LinearLayout id_front = helper.getView(R.id.id_front);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.img_loding_error);
        RequestOptions xOptions = RequestOptions.bitmapTransform(new RoundedCorners(10)).diskCacheStrategy(DiskCacheStrategy.ALL);
        // xOptions adds 10-pixel rounded corners and disk caching, and options adds the
        // placeholder and error drawable. Both sets are merged for the same request.
        Glide.with(mContext).load(item.getSrc()).apply(xOptions).apply(options).into(view);
        // Only the final position gets the half-bottom shape. Example: with 3 products, position 2
        // gets it and positions 0 and 1 get plain white. Because rows are recycled, the else
        // branch must reset the background.
        if (helper.getLayoutPosition() == orderProductBeanArrayList.size() - 1) {
            id_front.setBackgroundResource(R.drawable.shape_white_10_half_bottom);
        } else {
            id_front.setBackgroundResource(R.drawable.shape_white);
        }
    }
}
