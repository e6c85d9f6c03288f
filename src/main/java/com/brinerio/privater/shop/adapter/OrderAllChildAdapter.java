/*
 * Binds one order's products to rows showing title, price, quantity, amount, specs and a rounded
 * image loaded with placeholder and error images. Taps on the row body are reported as item child
 * clicks, which OrderAllAdapter turns into opening the order detail. The last product gets a
 * bottom-rounded background so the list closes the order card.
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
import com.brinerio.privater.shop.bean.ProductsOrderBean;

import java.util.List;

public class OrderAllChildAdapter extends BaseQuickAdapter<ProductsOrderBean,BaseViewHolder>{
    /**
     * The same list handed to the base adapter, kept here so its size can mark the last row.
     */
    List<ProductsOrderBean> orderProductBeanArrayList;
    public OrderAllChildAdapter(List<ProductsOrderBean> orderProductBeanArrayList) {
        super(R.layout.item_order_child, orderProductBeanArrayList);
        this.orderProductBeanArrayList = orderProductBeanArrayList;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductsOrderBean item) {
        helper.setText(R.id.item_chlid_name, item.getTitle());
        helper.setText(R.id.item_chlid_money,"¥ "+item.getRmb());
        helper.setText(R.id.item_chlid_num,"X"+item.getNum());
        helper.setText(R.id.item_chlid_diamen, item.getYellowDiamond()+"");
        // Registers the row body for item child clicks; the owning adapter's listener handles
        // them.
        helper.setText(R.id.item_chlid_content, item.getProductSpecs()+"").addOnClickListener(R.id.id_front);
        ImageView imageView = helper.getView(R.id.item_chlid_image);
        LinearLayout id_front = helper.getView(R.id.id_front);

        RequestOptions requestOptions = new RequestOptions()
                //设置占位图
                .placeholder(R.drawable.img_loading)
                //设置错误图片
                .error(R.drawable.img_loding_error);

        //绘制圆角矩形
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10)).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext)
                .load(item.getSrc())
                .apply(options)
                .apply(requestOptions)
                .into(imageView);
        // With 2 products, the row at position 1 (2 - 1) gets the bottom-rounded shape and the row
        // at position 0 gets the plain white one.
        if (helper.getLayoutPosition() == orderProductBeanArrayList.size()-1) {
            id_front.setBackgroundResource(R.drawable.shape_white_10_half_bottom);
        } else {
            id_front.setBackgroundResource(R.drawable.shape_white);

        }
    }
}
