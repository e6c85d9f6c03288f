/*
 * Binds each TalkHomeTopBean into an item_talk_home_top row. The row shows an image loaded by
 * Glide, the title, the sort text, and the count from getTotle() placed between two fixed strings.
 * Taps on ll_parent go to BaseQuickAdapter's child-click listener.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.TalkHomeTopBean;

import java.util.List;

/**
 * Des : 话题首页顶部列表
 *
 */
public class TalkHomeTopAdapter extends BaseQuickAdapter<TalkHomeTopBean, BaseViewHolder> {
    private Context mContext;
    public TalkHomeTopAdapter(List<TalkHomeTopBean> data, Context context) {
        super(R.layout.item_talk_home_top, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TalkHomeTopBean item) {
        ImageView im=  helper.getView(R.id.image);
        // Shows img_loading while the image loads and img_loding_error if it fails.
        // DiskCacheStrategy.ALL caches both the fetched data and the decoded, transformed result.
        RequestOptions requestOptions = new RequestOptions()
                 .placeholder(R.drawable.img_loading)
                 .error(R.drawable.img_loding_error)
                 .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(mContext).load(item.getSrc()).apply(requestOptions).into(im);
        helper.setText(R.id.title,item.getTitle());
        helper.setText(R.id.descri,item.getSort());
        helper.setText(R.id.number,"目前收录"+item.getTotle()+"篇文章").addOnClickListener(R.id.ll_parent);
    }
}
