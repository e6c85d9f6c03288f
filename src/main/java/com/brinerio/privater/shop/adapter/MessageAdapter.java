/*
 * Lists MessageBean entries with an icon and a fixed title chosen by message type, plus the
 * message content; the whole row is a child-click target.
 */
package com.brinerio.privater.shop.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinerio.privater.R;
import com.brinerio.privater.shop.db.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {



    public MessageAdapter(List<MessageBean> data) {
        super(R.layout.item_message, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        ImageView imageView = helper.getView(R.id.iv_message);

        // Only "system" and "productOrder" set the icon and title; any other type leaves both as
        // the recycled row last showed them, and a null type throws on equals.
        if (item.getType().equals("system")){
            imageView.setImageResource(R.drawable.message_system);
            helper.setText(R.id.tv_title,"系统消息");
        }else if (item.getType().equals("productOrder")){
            imageView.setImageResource(R.drawable.message_productorder);
            helper.setText(R.id.tv_title,"订单消息");
        }

        helper.setText(R.id.tv_content,item.getContent())
                .addOnClickListener(R.id.ll_parent);
    }


}
