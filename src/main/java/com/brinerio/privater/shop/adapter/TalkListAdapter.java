/*
 * Binds each TalkListBean into an item_talk_list row: a rounded avatar, the user name, the
 * creation time, a "#"-prefixed title and the content. Below them sits a nested three-column grid
 * of the post's images, driven by TalkListChildAdapter. Taps on ll_parent go to the child-click
 * listener; taps on single images are handled inside the nested adapter.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.DetailBannerBean;
import com.brinerio.privater.shop.bean.TalkListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Des : 话题列表adapter
 *
 */
public class TalkListAdapter extends BaseQuickAdapter<TalkListBean, BaseViewHolder> {
    /**
     * Passed to the nested adapter and its layout manager. The avatar load at bind time uses the
     * mContext inherited from BaseQuickAdapter instead.
     */
    private Context mcontext;
    public TalkListAdapter(List<TalkListBean> data, Context context) {
        super(R.layout.item_talk_list, data);
        mcontext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TalkListBean item) {
        ImageView im=  helper.getView(R.id.iv_user_src);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.img_loding_error);

        // Glide's RoundedCorners takes the radius 10 in pixels. The two apply calls merge this set
        // with the placeholder and error options above.
        RequestOptions requestOption2 = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(item.getUserSrc()).apply(requestOptions).apply(requestOption2).into(im);
        helper.setText(R.id.name,item.getUserName());
        helper.setText(R.id.time,item.getCreateTime());
        helper.setText(R.id.title," # "+item.getTitle());
        helper.setText(R.id.content,item.getContent()).addOnClickListener(R.id.ll_parent);

        // Each bind builds a fresh TalkListChildAdapter and GridLayoutManager, so the nested grid
        // always shows this item's images, even in a row view recycled from another item.
        RecyclerView recyclerView = helper.getView(R.id.recycleview);
        ArrayList<DetailBannerBean> imageBeans = item.getImageBeans();
        TalkListChildAdapter adapter = new TalkListChildAdapter(mcontext, imageBeans);
        //设置适配器
        recyclerView.setLayoutManager(new GridLayoutManager(mcontext, 3));
        recyclerView.setAdapter(adapter);
    }
}
