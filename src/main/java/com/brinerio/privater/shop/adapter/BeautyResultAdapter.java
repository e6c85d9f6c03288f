/*
 * Binds search-result products into item_result_search rows. Each row has a rounded, cached image,
 * the title, diamond and yuan prices, a struck-through original price, the bought count, and a
 * two-column grid of reduction tags built by ReductionAdapter.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.HomeDataBean;

import java.util.List;

public class BeautyResultAdapter extends BaseQuickAdapter<HomeDataBean, BaseViewHolder> {
    private Context mContext;

    public BeautyResultAdapter(List<HomeDataBean> data, Context context) {
        super(R.layout.item_result_search, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean item) {
        item.getFullReduction();
        ImageView imageView_item = helper.getView(R.id.image_item);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.img_loding_error);
        // Rounds corners with a 10-pixel radius and caches every variant on disk. Applying it
        // after options merges both sets, so the placeholder and error drawable still apply.
        RequestOptions xOptions = RequestOptions.bitmapTransform(new RoundedCorners(10)).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(item.getSrc()).apply(options).apply(xOptions).into(imageView_item);
        helper.setText(R.id.name_item, item.getTitle());
        helper.setText(R.id.tv_diamond, item.getYellowDiamond());
        helper.setText(R.id.tv_yuan, item.getRmb());
        // Example: an original price of 99 shows as "原价99".
        helper.setText(R.id.tv_bugNum, "原价" + item.getOriginalPrice());
        // Taps on ll_parent reach the adapter's child-click listener. Example: a bought count of
        // 35 shows "35人已购买".
        helper.setText(R.id.cart_item, item.getBugNum() + "人已购买").addOnClickListener(R.id.ll_parent);
        TextView tv_bugNum = helper.getView(R.id.tv_bugNum);
        // setFlags replaces every paint flag instead of adding one. Strike-through is added on
        // the original price, so strike-through is combined with the flags already set.
        tv_bugNum.getPaint().setFlags(tv_bugNum.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        RecyclerView rl_reduction = helper.getView(R.id.rl_reduction);
        // A new ReductionAdapter is made on each bind, so a recycled row shows only this item's
        // reductions. With two columns, three reductions fill two rows.
        ReductionAdapter reductionAdapter = new ReductionAdapter(mContext, item.getFullReduction());
        rl_reduction.setLayoutManager(new GridLayoutManager(mContext, 2));
        rl_reduction.setAdapter(reductionAdapter);
    }
}
