/*
 * Renders each HomeDataBean as a row of item_collection_search. Each row shows a rounded,
 * disk-cached Glide image, the title and price texts, a struck-through original price, a purchase
 * count and a nested two-column grid of reductions. The row (ll_parent) and its delete button
 * (tv_cancel) are registered as BaseQuickAdapter child-click targets, so the screen that owns the
 * adapter handles both taps through one child-click listener and tells them apart by view id.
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

public class FootsAdapter  extends BaseQuickAdapter<HomeDataBean, BaseViewHolder> {
    /**
     * Context given by the caller, used for the Glide request and for the nested ReductionAdapter
     * and its layout manager.
     */
    private Context mContext;

    public FootsAdapter(List<HomeDataBean> data, Context context) {
        super(R.layout.item_collection_search, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean item) {
        item.getFullReduction();

        ImageView imageView = helper.getView(R.id.image_item);


        // The placeholder shows while the image loads; the error drawable replaces it if the load
        // fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.img_loading)
                .error(R.drawable.img_loding_error);

        // Corners are rounded with a 10 pixel radius, and DiskCacheStrategy.ALL caches both the
        // source and the transformed result.
        options = options.transform(new RoundedCorners(10))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(mContext).load(item.getSrc()).apply(options).into(imageView);


        helper.setText(R.id.name_item, item.getTitle());
        helper.setText(R.id.tv_diamond, item.getYellowDiamond());
        helper.setText(R.id.tv_yuan, item.getRmb());
        // Prefixes the original price with "原价" ("original price"); this view is struck through
        // further down.
        helper.setText(R.id.tv_bugNum, "原价" + item.getOriginalPrice());
        helper.setText(R.id.cart_item, item.getBugNum() + "人已购买");
        // The button label is set on every bind, and both click targets are registered together in
        // one chain.
        helper.setText(R.id.tv_cancel, "删除足迹")
                .addOnClickListener(R.id.ll_parent)
                .addOnClickListener(R.id.tv_cancel);

        // OR-ing the strike-through flag keeps the paint's existing flags; reapplying it to a
        // recycled view changes nothing.
        TextView textView = helper.getView(R.id.tv_bugNum);
//        加中划线
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        RecyclerView recyclerView = helper.getView(R.id.rl_reduction);
        // Each bind builds a fresh adapter and two-column GridLayoutManager, replacing whatever
        // the recycled row's inner list showed before.
        ReductionAdapter reductionAdapter = new ReductionAdapter(mContext, item.getFullReduction());
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(reductionAdapter);
    }
}
