/*
 * Loads each ImageBean's source into an item_logistics_img row with Glide, using a loading
 * placeholder, an error drawable, corners rounded by 10 pixels and disk caching of all versions.
 * The image view is registered as a child-click target, so the owning screen can react to a tap on
 * one picture.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.ImageBean;

import java.util.List;

public class LogisticsImageAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

    Context context;

    public LogisticsImageAdapter(List<ImageBean> data, Context context) {
        super(R.layout.item_logistics_img, data);
        this.context  = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean item) {
        helper.addOnClickListener(R.id.img_item);
        ImageView img_item = helper.getView(R.id.img_item);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.img_loading)
                .error(R.drawable.img_loding_error);

        options = options.transform(new RoundedCorners(10))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // mContext here is the field inherited from BaseQuickAdapter, not the context field stored
        // by the constructor.
        Glide.with(mContext).load(item.getSrc()).apply(options).into(img_item);

    }
}
