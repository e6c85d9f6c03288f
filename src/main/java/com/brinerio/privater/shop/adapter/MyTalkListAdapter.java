/*
 * Binds a list of talk posts, showing each post's time, tagged title and content, and wiring
 * clicks on the row and its delete icon. Each row nests a three-column grid of the post's images.
 * Every bind builds a new TalkListChildAdapter for that grid.
 */
package com.brinerio.privater.shop.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.bean.DetailBannerBean;
import com.brinerio.privater.shop.bean.TalkListBean;

import java.util.ArrayList;
import java.util.List;

public class MyTalkListAdapter extends BaseQuickAdapter<TalkListBean, BaseViewHolder> {
    private Context mcontext;

    public MyTalkListAdapter(List<TalkListBean> data, Context context) {
        super(R.layout.item_my_talk_list, data);
        mcontext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TalkListBean talkListBean) {
        // The title is wrapped as " # title# ", and both click registrations report through the
        // adapter's item child click listener.
        helper.setText(R.id.time, talkListBean.getCreateTime())
                .setText(R.id.title, " #" + " " + talkListBean.getTitle() + "#" + " ")
                .setText(R.id.content, talkListBean.getContent())
                .addOnClickListener(R.id.ll_parent)
                .addOnClickListener(R.id.iv_delete);
        RecyclerView child_recycleview = (RecyclerView) helper.getView(R.id.recycleview);
        ArrayList<DetailBannerBean> imageBeans = talkListBean.getImageBeans();
        // A fresh child adapter and grid manager are set on every bind, so a recycled row never
        // keeps the images of another post.
        TalkListChildAdapter talkListChildAdapter = new TalkListChildAdapter(mcontext, imageBeans);
        child_recycleview.setLayoutManager(new GridLayoutManager(mcontext, 3));
        child_recycleview.setAdapter(talkListChildAdapter);
    }


}
