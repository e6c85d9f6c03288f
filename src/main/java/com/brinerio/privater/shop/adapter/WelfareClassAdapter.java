/*
 * Binds each WelfareClassesBean into an item_welfare_class cell showing its title and an image
 * loaded with Glide. Taps on ll_parent go to BaseQuickAdapter's child-click listener.
 */
package com.brinerio.privater.shop.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.WelfareClassesBean;

import java.util.List;

/**
 * Des : 福利分类
 *
 */
public class WelfareClassAdapter extends BaseQuickAdapter<WelfareClassesBean, BaseViewHolder> {
    public WelfareClassAdapter(List<WelfareClassesBean> data) {
        super(R.layout.item_welfare_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareClassesBean item) {
        helper.setText(R.id.tv_type_name,item.getTitle()).addOnClickListener(R.id.ll_parent);
        ImageView imageView = helper.getView(R.id.iv_type_img);

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.img_loding_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // mContext is the field inherited from BaseQuickAdapter, since this class declares none.
        // The options show placeholder and error images and cache with DiskCacheStrategy.ALL.
        Glide.with(mContext).load(item.getSrc()).apply(requestOptions).into(imageView);
    }
}
