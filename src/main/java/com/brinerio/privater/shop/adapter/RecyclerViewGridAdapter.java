/*
 * Fills item_home_type cells with an image loaded from each banner's URL, and reports taps on
 * ll_type through the base adapter's item child click listener.
 */
package com.brinerio.privater.shop.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.BannerBean;

import java.util.List;

public class RecyclerViewGridAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {
    public RecyclerViewGridAdapter(@Nullable List<BannerBean> data) {
        super(R.layout.item_home_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerBean item) {
        helper.addOnClickListener(R.id.ll_type);
        ImageView iv = helper.getView(R.id.iv_type_img);
        // The loading drawable shows while the image loads and the error drawable if loading
        // fails. DiskCacheStrategy.ALL caches both the original and the transformed image on disk.
        // A new options object is built for every bind.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.img_loding_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // mContext is the context held by BaseQuickAdapter, so this adapter does not take one of
        // its own.
        Glide.with(mContext)
                .load(item.getImgUrl())
                .apply(options)
                .into(iv);
    }
}
