/*
 * Binds each TalkHomeBottomBean into an item_talk_home_bottom row. The row shows a circle-cropped
 * image loaded by Glide, the title, the sort text after a "# " prefix, and getLast() in the number
 * view. Taps on ll_parent go to BaseQuickAdapter's child-click listener.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.TalkHomeBottomBean;

import java.util.List;

/**
 * Des : 话题首页底部列表adapter
 *
 */
public class TalkHomeBottomAdapter extends BaseQuickAdapter<TalkHomeBottomBean, BaseViewHolder> {
    /**
     * Set from the constructor and used as Glide's context. It hides the context field of the same
     * name declared in BaseQuickAdapter.
     */
    private Context mContext;
    public TalkHomeBottomAdapter(List<TalkHomeBottomBean> data, Context context) {
        super(R.layout.item_talk_home_bottom, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TalkHomeBottomBean item) {
        ImageView im=  helper.getView(R.id.image);
        Glide.with(mContext).load(item.getSrc()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(im);
        helper.setText(R.id.title,item.getTitle());
        helper.setText(R.id.descri,"# "+item.getSort());
        helper.setText(R.id.number,item.getLast()).addOnClickListener(R.id.ll_parent);
    }
}
