/*
 * Lists MessageBean entries in detail form, showing an icon, the message's own title, its content
 * and its time, with the whole row registered as a child-click target.
 */
package com.brinerio.privater.shop.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.db.MessageBean;

import java.util.List;

public class MessageDetailAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {



    public MessageDetailAdapter(List<MessageBean> data) {
        super(R.layout.item_message_detail, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        ImageView imageView = helper.getView(R.id.iv_message);

        // Both recognised types set the same icon and the item's own title; any other type leaves
        // icon and title as the recycled row last showed them.
        if (item.getType().equals("system")){
            imageView.setImageResource(R.drawable.message_detail);
            helper.setText(R.id.tv_title,item.getTitle());
        }else if (item.getType().equals("productOrder")){
            imageView.setImageResource(R.drawable.message_detail);
            helper.setText(R.id.tv_title,item.getTitle());
        }

        helper.setText(R.id.tv_content,item.getContent())
                .setText(R.id.tv_date,item.getTime())
                .addOnClickListener(R.id.ll_parent);
    }


}
