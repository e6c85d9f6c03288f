/*
 * Binds each WelfareListBean into an item_welfare_list row. The row shows the name, a line
 * combining age and sex, the getLaizi() text, and an image loaded by Glide with placeholder, error
 * image and full disk caching. Taps on ll_parent go to the child-click listener.
 */
package com.brinerio.privater.shop.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.WelfareListBean;

import java.util.List;

/**
 * Des : 福利列表
 *
 */
public class WelfareListAdapter extends BaseQuickAdapter<WelfareListBean, BaseViewHolder> {
    public WelfareListAdapter(List<WelfareListBean> data) {
        super(R.layout.item_welfare_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WelfareListBean item) {
        // The second line joins the age, a fixed suffix and the sex in full-width parentheses, so
        // age 20 with sex "F" reads 20岁（F）.
        helper.setText(R.id.tv_type_name,item.getName()).setText(R.id.tv_type_sex,item.getAge()+"岁"+"（"+item.getSex()+"）").setText(R.id.tv_type_address,item.getLaizi()).
                addOnClickListener(R.id.ll_parent);
        ImageView imageView = helper.getView(R.id.iv_type_img);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.img_loding_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // mContext comes from BaseQuickAdapter, as this class keeps no context of its own.
        Glide.with(mContext).load(item.getSrc()).apply(requestOptions).into(imageView);
    }
}
